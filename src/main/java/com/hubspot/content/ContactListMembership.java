package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The answer to is-member-of-lists: the requested list ids split into those the contact is a member
 * of, those it is not a member of, and those that were not found.
 */
public class ContactListMembership {
  private final List<Integer> memberOfListIds;
  private final List<Integer> notMemberOfListIds;
  private final List<Integer> missingListIds;

  @JsonCreator
  public ContactListMembership(@JsonProperty("memberOfListIds") List<Integer> memberOfListIds,
                               @JsonProperty("notMemberOfListIds") List<Integer> notMemberOfListIds,
                               @JsonProperty("missingListIds") List<Integer> missingListIds) {
    this.memberOfListIds = memberOfListIds;
    this.notMemberOfListIds = notMemberOfListIds;
    this.missingListIds = missingListIds;
  }

  public List<Integer> getMemberOfListIds() {
    return memberOfListIds;
  }

  public List<Integer> getNotMemberOfListIds() {
    return notMemberOfListIds;
  }

  public List<Integer> getMissingListIds() {
    return missingListIds;
  }
}
