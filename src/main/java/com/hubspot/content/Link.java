/*
 * Describes a booking link: ids for the link, portal, user and owner, a lowercase slug, the link
 * string, calendar settings, enabled and active flags, shared users, an optional name and a link
 * type. LinkBuilder implements the interface and is filled through chained setters. getAllUserIds
 * combines the shared users with the owner for callers that need everyone tied to the link.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public interface Link extends BuilderSource<Link.LinkBuilder> {
  int getId();
  int getPortalId();
  String getSlug();
  int getUserId();
  int getOwnerId();
  CalendarSettings getSettings();
  boolean isEnabled();
  String getLink();
  List<Integer> getSharedUserIds();
  Optional<String> getName();
  boolean isActive();
  LinkType getType();

  /** The shared user ids together with the owner id. */
  @JsonIgnore
  default Set<Integer> getAllUserIds() {
    // Copying into a new HashSet drops duplicates and returns a set detached from the builder's
    // list: shared [3, 5, 3] with owner 5 gives {3, 5}. @JsonIgnore keeps this derived value out
    // of Jackson serialization.
    Set<Integer> users = new HashSet<>(getSharedUserIds());

    users.add(getOwnerId());

    return users;
  }

  enum LinkType {
    PERSONAL_LINK,
    GROUP_CALENDAR,
    ROUND_ROBIN_CALENDAR
  }

  class LinkBuilder extends EqualityBuilderBase<Link, Link.LinkBuilder> implements Link {

    private int id;
    private int portalId;
    private String slug;
    private int userId;
    private int ownerId;
    /**
     * A new link starts disabled but active, of type PERSONAL_LINK, with no name and no shared
     * users, and its settings stay null until setSettings runs.
     */
    private boolean enabled = false;
    private String link;
    private List<Integer> sharedUserIds = new ArrayList<>();
    private Optional<String> name = Optional.empty();
    private boolean active = true;
    private LinkType type = LinkType.PERSONAL_LINK;
    @JsonDefault
    private CalendarSettings settings;

    public CalendarSettings getSettings() {
      return settings;
    }

    public Link.LinkBuilder setSettings(CalendarSettings settings) {
      this.settings = settings;
      return this;
    }

    public int getId() {
      return id;
    }

    public Link.LinkBuilder setId(int id) {
      this.id = id;
      return this;
    }

    public int getPortalId() {
      return portalId;
    }

    public Link.LinkBuilder setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    public String getSlug() {
      return slug;
    }

    public Link.LinkBuilder setSlug(String slug) {
      // The slug is lowercased on the way in, so "MySlug" is stored and returned as "myslug"; a
      // null slug throws NullPointerException.
      this.slug = slug.toLowerCase();
      return this;
    }

    public int getUserId() {
      return userId;
    }

    public Link.LinkBuilder setUserId(int userId) {
      this.userId = userId;
      return this;
    }

    public int getOwnerId() {
      return ownerId;
    }

    public Link.LinkBuilder setOwnerId(int ownerId) {
      this.ownerId = ownerId;
      return this;
    }

    public boolean isEnabled() {
      return enabled;
    }

    public Link.LinkBuilder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    public String getLink() {
      return link;
    }

    public Link.LinkBuilder setLink(String link) {
      this.link = link;
      return this;
    }

    public List<Integer> getSharedUserIds() {
      return sharedUserIds;
    }

    public Link.LinkBuilder setSharedUserIds(Collection<Integer> userIds) {
      // Copies the collection into a new ArrayList, so later changes to the caller's collection do
      // not reach this link, and any Collection type, such as a Set, is accepted.
      this.sharedUserIds = Lists.newArrayList(userIds);
      return this;
    }

    public Optional<String> getName() {
      return name;
    }

    public Link.LinkBuilder setName(Optional<String> name) {
      this.name = name;
      return this;
    }

    public boolean isActive() {
      return active;
    }

    public Link.LinkBuilder setActive(boolean active) {
      this.active = active;
      return this;
    }

    @Override
    public LinkType getType() {
      return type;
    }

    public Link.LinkBuilder setType(LinkType type) {
      this.type = type;
      return this;
    }
  }
}
