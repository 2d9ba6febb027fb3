/*
 * Holds a bulk contact request: an action, a target list or set of lists, and a contact source,
 * which is a source list, a set of vids or a search. Setters wrap nullable arguments in Guava
 * Optional, so passing null leaves the field absent. validate checks the combination allowed for
 * the action and throws BadRequestException on a bad mix; otherwise it returns true. getActionName
 * maps the action to a fixed name string.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BulkContactsRequest {
  public enum BulkAction {
    BULK_ADD,
    BULK_DELETE,
    BULK_REMOVE,
  }

  /**
   * toString gives the hyphenated form, so EMAIL_OPT_OUT_IN_PROGRESS prints as
   * "EMAIL-OPT-OUT-IN-PROGRESS", while name() keeps the underscores.
   */
  public enum ProcessingState {
    NEW("NEW"),
    READ("READ"),
    EMAIL_OPT_OUT_IN_PROGRESS("EMAIL-OPT-OUT-IN-PROGRESS"),
    IN_PROGRESS("IN-PROGRESS"),
    DONE("DONE");

    private String value;

    ProcessingState(String value) {
      this.value = value;
    }

    @Override
    public String toString() {
      return value;
    }
  }

  private boolean enabled;
  /**
   * Null means no vid source; an empty set still counts as a source in validateSingleSource.
   */
  private Set<Long> vids;
  private Optional<Integer> fromList = Optional.absent();
  /**
   * An empty set means no multi-list target; list actions need either this or listId, but not
   * both.
   */
  private Set<Integer> multipleLists = Sets.newHashSet();
  private Optional<Integer> listId = Optional.absent();
  /**
   * Unlike fromList and listId, these three fields start as null, so their getters return null
   * until the matching setter runs.
   */
  private Optional<String> listName;
  private Optional<String> secondaryName;
  private Optional<Integer> portalId;
  private BulkAction action;
  private Optional<ContactsProtos.SearchQuery> search = Optional.absent();

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setAction(BulkAction action) {
    this.action = action;
  }

  public BulkAction getAction() {
    return action;
  }

  public Set<Long> getVids() {
    return vids;
  }

  public void setVids(Set<Long> vids) {
    this.vids = vids;
  }

  public Optional<Integer> getFromList() { return fromList; }

  public void setFromList(Integer fromList) { this.fromList = Optional.fromNullable(fromList); }

  public Optional<String> getListName() {
    return listName;
  }

  public void setListName(String listName) {
    this.listName = Optional.fromNullable(listName);
  }

  public Optional<Integer> getListId() {
    return listId;
  }

  public void setListId(Integer listId) {
    this.listId = Optional.fromNullable(listId);
  }

  public Optional<String> getSecondaryName() {
    return secondaryName;
  }

  public void setSecondaryName(String secondaryName) {
    this.secondaryName = Optional.fromNullable(secondaryName);
  }

  public Optional<Integer> getPortalId() {
    return portalId;
  }

  public void setPortalId(Integer portalId) {
    this.portalId = Optional.fromNullable(portalId);
  }

  public void setMultipleLists(Set<Integer> multipleLists) {
    this.multipleLists = multipleLists;
  }

  public Set<Integer> getMultipleLists() {
    return multipleLists;
  }

  public Optional<ContactsProtos.SearchQuery> getSearch() {
    return search;
  }

  public void setSearch(ContactsProtos.SearchQuery search) {
    this.search = Optional.fromNullable(search);
  }

  @JsonIgnore
  public void clearSearch() {
    // Makes the search absent, so it no longer counts as a source during validation.
    this.search = Optional.absent();
  }

  @JsonIgnore
  public String getActionName() {
    if (action == BulkAction.BULK_ADD) {
      return "bulk-add-to-list";
    } else if (action == BulkAction.BULK_DELETE) {
      return "bulk-delete-contacts";
    } else {
      return "bulk-remove-from-list";
    }
  }

  /**
   * Collects the sources that are present in a fixed order. For example, with fromList and vids
   * both set, the message reads "You cannot supply a fromList and a set of vids, must only supply
   * one of them".
   */
  private boolean validateSingleSource() throws HttpException {
    List<String> sourcesSeen = new ArrayList<>();
    if (getFromList().isPresent()) {
      sourcesSeen.add("fromList");
    }
    if (getVids() != null) sourcesSeen.add("set of vids");
    if (getSearch().isPresent()) sourcesSeen.add("search");
    if (sourcesSeen.size() == 0) throw new BadRequestException("You must supply a fromList or a set of vids or a search.");
    if (sourcesSeen.size() != 1) throw new BadRequestException(String.format("You cannot supply a %s, must only supply one of them", Joiner.on(" and a ").join(sourcesSeen)));
    return true;
  }

  private boolean validateListSelection() throws HttpException {
    // Exactly one of listId and multipleLists must be present before the source check runs.
    if (!getListId().isPresent() && getMultipleLists().isEmpty()) throw new BadRequestException("You must provide a list or lists to act on.");
    if (getListId().isPresent() && !getMultipleLists().isEmpty()) throw new BadRequestException("You cannot supply both a list and multipleLists");
    return validateSingleSource();
  }

  /**
   * A delete needs no target list, so only the source is checked.
   */
  private boolean validateDelete() throws HttpException {
    return validateSingleSource();
  }

  /**
   * A null action falls into the else branch and throws.
   */
  public boolean validate() throws HttpException {
    if (action == BulkAction.BULK_ADD || action == BulkAction.BULK_REMOVE) {
      return validateListSelection();
    } else if (action == BulkAction.BULK_DELETE) {
      return validateDelete();
    } else {
      throw new BadRequestException("Can only validate adds, deletes, and removes.");
    }
  }
}
