/*
 * Describes an event lookup by portal, ids, included and excluded event types, optional limit,
 * count mode, and flags for totals and deleted events. EventQueryBuilder both builds and
 * implements the query, with setters that return the builder for chaining. The static `of` method
 * makes a single-id query through buildCopy. EventSortKey pairs an event type with a sort
 * direction and is created from JSON through its annotated constructor.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.google.seventeen.common.base.Objects;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

@JsonInclude(JsonInclude.Include.NON_NULL) public interface EventQuery extends BuilderSource<EventQuery.EventQueryBuilder> {

  public enum CountMode { AUTO, APPROXIMATE, SIMPLE }

  public int getPortalId();

  public Optional<Integer> getLimit();

  public Collection<Long> getIds();

  public Set<EventType> getEventTypes();

  public Set<EventType> getExcludedEventTypes();

  public boolean isIncludeTotal();

  public CountMode getCountMode();

  public boolean isIncludeDeleted();

  public class EventQueryBuilder extends ImmutableBuilderBase<EventQuery, EventQueryBuilder> implements EventQuery {

    private int portalId;
    /**
     * Absent means no limit is set; clearLimit restores this state.
     */
    private Optional<Integer> limit = Optional.absent();
    private Set<Long> ids = Sets.newHashSet();
    private boolean includeTotal = false;
    /**
     * Defaults to every EventType, so a query matches all types until narrowed with setEventTypes
     * or setOnlyEventType.
     */
    private Set<EventType> eventTypes = EnumSet.allOf(EventType.class);
    private Set<EventType> excludedEventTypes = Sets.newHashSet();
    private CountMode countMode = CountMode.AUTO;
    private boolean includeDeleted = false;

    @Override
    public int getPortalId() {
      return portalId;
    }

    @Override
    public Collection<Long> getIds() {
      // Returns the builder's own set, so changes made through it reach the query.
      return ids;
    }

    @Override
    public Set<EventType> getEventTypes() {
      return eventTypes;
    }

    @Override
    public Set<EventType> getExcludedEventTypes() {
      return excludedEventTypes;
    }

    @Override
    public boolean isIncludeTotal() {
      return includeTotal;
    }

    @Override
    public CountMode getCountMode() {
      return countMode;
    }

    @Override
    public Optional<Integer> getLimit() {
      return limit;
    }

    public EventQueryBuilder setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    /**
     * Adds to whichever set is current, including one handed to setIds, which is held by
     * reference.
     */
    public EventQueryBuilder addId(long id) {
      ids.add(id);
      return this;
    }

    /**
     * Replaces the set with a new one-element set, dropping any ids added before.
     */
    public EventQueryBuilder setOnlyId(long id) {
      ids = Sets.newHashSet(id);
      return this;
    }

    public EventQueryBuilder setIds(Set<Long> ids) {
      // Stored without copying, so later changes to the caller's set show up in this query.
      this.ids = ids;
      return this;
    }

    public EventQueryBuilder setIncludeTotal(boolean includeTotal) {
      this.includeTotal = includeTotal;
      return this;
    }

    public EventQueryBuilder setEventTypes(Set<EventType> eventTypes) {
      this.eventTypes = eventTypes;
      return this;
    }

    public EventQueryBuilder setOnlyEventType(EventType eventType) {
      // Replaces the default all-types set with a one-element set.
      this.eventTypes = Sets.newHashSet(eventType);
      return this;
    }

    public EventQueryBuilder setExcludedEventTypes(Set<EventType> excludedEventTypes) {
      this.excludedEventTypes = excludedEventTypes;
      return this;
    }

    public EventQueryBuilder setOnlyExcludedEventType(EventType eventType) {
      this.excludedEventTypes = Sets.newHashSet(eventType);
      return this;
    }

    public EventQueryBuilder setCountMode(CountMode countMode) {
      this.countMode = countMode;
      return this;
    }

    public EventQueryBuilder setLimit(int value) {
      this.limit = Optional.of(value);
      return this;
    }

    public EventQueryBuilder clearLimit() {
      this.limit = Optional.absent();
      return this;
    }

    public EventQueryBuilder setIncludeDeleted(boolean includeDeleted) {
      this.includeDeleted = includeDeleted;
      return this;
    }

    @Override
    public boolean isIncludeDeleted() {
      return includeDeleted;
    }

    /**
     * Example: of(5, 42L) gives portal 5 with only id 42, all event types, count mode AUTO and no
     * limit.
     */
    public static EventQuery of(int portalId, long guid) {
      return new EventQueryBuilder().setPortalId(portalId).setOnlyId(guid).buildCopy();
    }

    @Override public int hashCode() {
      // includeDeleted is left out of both hashCode and equals, so two queries that differ only in
      // that flag compare equal.
      return Objects.hashCode(portalId, limit, ids, includeTotal, eventTypes, excludedEventTypes, countMode);
    }

    @Override public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      }
      // Accepts any EventQuery and compares through its getters, not only other builders.
      if (!(obj instanceof EventQuery)) {
        return false;
      }

      EventQuery other = (EventQuery) obj;

      return Objects.equal(portalId, other.getPortalId())
          && Objects.equal(limit, other.getLimit())
          && Objects.equal(ids, other.getIds())
          && Objects.equal(includeTotal, other.isIncludeTotal())
          && Objects.equal(eventTypes, other.getEventTypes())
          && Objects.equal(excludedEventTypes, other.getExcludedEventTypes())
          && Objects.equal(countMode, other.getCountMode());
    }
  }

  /**
   * Fields are set once, through the constructor that Jackson calls with the keys eventType and
   * direction.
   */
  public class EventSortKey {
    public enum SortDirection { ASC, DESC}

    private final EventType eventType;
    private final SortDirection direction;

    @JsonCreator
    public EventSortKey(
        @JsonProperty("eventType") EventType eventType,
        @JsonProperty("direction") SortDirection direction) {
      this.eventType = eventType;
      this.direction = direction;
    }

    public EventType getEventType() {
      return eventType;
    }

    public SortDirection getDirection() {
      return direction;
    }
  }
}
