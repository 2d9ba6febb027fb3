/*
 * Wraps another rule so that, when list IDs are configured, positive and lead labels come from
 * list membership instead of the delegate's stage logic. Instances come from of, with no lists, or
 * from ofLists, with both IDs. qualifies always defers to the delegate, while isCustomer and
 * isLeadStage each switch on whether their ID is present.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Map;

/**
 * Labels positives based on list membership, overriding other settings.
 */
public class ListMembershipRule implements LifecycleStageRule, Serializable {
  private final LifecycleStageRule delegate;
  private final Optional<Integer> listId;
  private final Optional<Integer> secondaryListId;
  private ListMembershipRule(LifecycleStageRule delegate, Optional<Integer> listId, Optional<Integer> secondaryListId) {
    // Enforces the both-or-neither rule, so hasListIds and the per-ID checks never see one ID
    // without the other.
    Preconditions.checkArgument(
      (listId.isPresent() && secondaryListId.isPresent()) || (!listId.isPresent() && !secondaryListId.isPresent()),
      "listIds must both be present, or both must be absent"
    );
    this.delegate = delegate;
    this.listId = listId;
    this.secondaryListId = secondaryListId;
  }
  public static ListMembershipRule of(LifecycleStageRule delegate) {
    return new ListMembershipRule(delegate, Optional.absent(), Optional.absent());
  }

  public static ListMembershipRule ofLists(LifecycleStageRule delegate, int listId, int secondaryListId) {
    return new ListMembershipRule(delegate, Optional.of(listId), Optional.of(secondaryListId));
  }

  public boolean hasListIds() {
    return listId.isPresent() && secondaryListId.isPresent();
  }

  public boolean inFirstList(ContactProtos.ContactRecord2 contact) {
    return matchesList(contact, listId);
  }

  public boolean inSecondList(ContactProtos.ContactRecord2 contact) {
    return matchesList(contact, secondaryListId);
  }

  private boolean matchesList(ContactProtos.ContactRecord2 contact, Optional<Integer> listId) {
    if (!listId.isPresent()) {
      return false;
    }
    // Only records that carry a list ID and are flagged as members count. For list 7, a non-member
    // record for 7 is skipped and a member record for 7 matches.
    return contact.getRecordList()
      .stream()
      .filter(ContactProtos.ContactRecord::hasListId)
      .filter(ContactProtos.ContactRecord::getMember)
      .mapToInt(ContactProtos.ContactRecord::getListId)
      .anyMatch(id -> listId.get().equals(id));
  }

  @Override
  public boolean isCustomer(ContactRecord2 contact) {
    // With a list ID set, the result comes from the contact's own positive-list flag; the
    // configured ID is not compared here.
    return listId.isPresent() ? contact.isMemberOfPositiveList() : delegate.isCustomer(contact);
  }

  @Override
  public boolean isLeadStage(ContactRecord2 contact) {
    // Likewise reads the contact's negative-list flag once a secondary ID is set.
    return secondaryListId.isPresent() ? contact.isMemberOfNegativeList() : delegate.isLeadStage(contact);
  }

  @Override
  public boolean qualifies(Map<String, PropertyEntry> properties) {
    return delegate.qualifies(properties);
  }
  @Override
  public boolean isLabelDerived() {
    // Every call throws, whether or not list IDs are set.
    throw new IllegalStateException("method not supported, lists determine label");
  }
}
