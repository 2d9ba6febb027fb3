/*
 * Converts between association change messages and per-type add/remove id sets. deltaOf filters an
 * update's changes to one client type and splits them into added and removed ids. deltaAgainst
 * then narrows those sets against a deal's stored ids. changesFromDelta turns a Delta back into
 * ADD and REMOVE messages, and findProperty looks up an update property by its descriptor name.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.hubspot.content.CrmProtos.ClientType;
import com.hubspot.content.DealProtos.AssociationUpdate;
import com.hubspot.content.DealProtos.AssociationUpdate.AssociationChange;
import com.hubspot.content.DealProtos.AssociationUpdate.AssociationChange.ChangeType;
import com.hubspot.content.ContactProtos.ContactProperty2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class AssociationDeltas {

  /**
   * Emits one change per id, all with the same change and client type; order follows the set's
   * iteration order, and an empty set gives an empty list.
   */
  public static List<AssociationChange> buildChanges(Set<Long> ids, ClientType type, ChangeType change) {
    List<AssociationChange> changes = new ArrayList<>();
    for (long id : ids) {
      AssociationChange uc = AssociationChange.newBuilder().setId(id).setChangeType(change).setClientType(type).build();
      changes.add(uc);
    }

    return changes;
  }

  /**
   * Adds precede removes, so an id present in both sets yields two changes.
   */
  public static List<AssociationChange> changesFromDelta(Delta delta, ClientType type) {
    List<AssociationChange> changes = new ArrayList<>();
    changes.addAll(buildChanges(delta.getAdded(), type, ChangeType.ADD));
    changes.addAll(buildChanges(delta.getRemoved(), type, ChangeType.REMOVE));
    return changes;
  }

  public static Delta companyDelta(AssociationUpdate update) {
    return deltaOf(update, ClientType.COMPANY);
  }

  /**
   * Only differences from the deal's stored company ids survive; see deltaAgainst.
   */
  public static Delta companyDeltaOf(DealDto2 deal, AssociationUpdate update) {
    return deltaAgainst(ImmutableSet.copyOf(deal.getAssociations().getCompanyIdsList()), update, ClientType.COMPANY);
  }

  public static Delta contactDelta(AssociationUpdate update) {
    return deltaOf(update, ClientType.CONTACT);
  }

  public static Delta contactDeltaOf(DealDto2 deal, AssociationUpdate update) {
    return deltaAgainst(ImmutableSet.copyOf(deal.getAssociations().getContactIdsList()), update, ClientType.CONTACT);
  }

  /**
   * Changes of other client types or of change types besides ADD and REMOVE are skipped, repeated
   * ids collapse, and one id can land in both sets.
   */
  private static Delta deltaOf(AssociationUpdate update, ClientType type) {
    List<AssociationChange> uc = update.getChangesList();
    Set<Long> added = new HashSet<>();
    Set<Long> removed = new HashSet<>();
    for (AssociationChange c : uc) {
      if (c.getClientType() != type) {
        continue;
      }

      switch (c.getChangeType()) {
      case ADD:
        added.add(c.getId());
        break;
      case REMOVE:
        removed.add(c.getId());
        break;
      default:
        break;
      }
    }

    return new Delta(added, removed);
  }

  /**
   * Example: with current ids {1,2}, ADD 2,3 and REMOVE 2,4 yield added {3}, because 2 is already
   * present, and removed {2}, because 4 was never present.
   */
  private static Delta deltaAgainst(Set<Long> ids, AssociationUpdate update, ClientType type) {
    // When the update removes everything, every current id counts as removed
    if (update.getRemoveAll()) {
      // On this path the per-id changes in the update are not read.
      return new Delta(Collections.emptySet(), ImmutableSet.copyOf(ids));
    }

    Delta d = deltaOf(update, type);
    // Guava returns live views over d's sets and ids, not copies.
    Sets.SetView<Long> added = Sets.difference(d.getAdded(), ids);
    Sets.SetView<Long> removed = Sets.intersection(d.getRemoved(), ids);
    return new Delta(added, removed);
  }

  /**
   * Returns the first property in list order whose descriptor name equals name, or absent if none
   * matches.
   */
  public static Optional<ContactProperty2> findProperty(AssociationUpdate update, String name) {
    for (ContactProperty2 p : update.getPropertiesList()) {
      if (p.getDescriptor().getName().equals(name)) {
        return Optional.of(p);
      }
    }

    return Optional.absent();
  }

  /**
   * Stores both sets as passed in without copying them; equality and hashing compare set contents.
   */
  public static class Delta {
    private final Set<Long> added;
    private final Set<Long> removed;

    Delta(Set<Long> added, Set<Long> removed) {
      super();
      this.added = added;
      this.removed = removed;
    }

    public Set<Long> getAdded() {
      return added;
    }

    public Set<Long> getRemoved() {
      return removed;
    }

    public boolean isEmpty() {
      return added.isEmpty() && removed.isEmpty();
    }

    @Override
    public String toString() {
      return "Delta [added=" + added + ", removed=" + removed + "]";
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj instanceof Delta) {
        Delta other = (Delta) obj;
        return Objects.equals(added, other.added) && Objects.equals(removed, other.removed);
      } else {
        return false;
      }
    }

    @Override
    public int hashCode() {
      return Objects.hash(added, removed);
    }
  }

}
