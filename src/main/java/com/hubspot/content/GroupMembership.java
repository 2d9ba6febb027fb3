/*
 * Ties a person to a group with a membership state, for XML binding. Membership states are value
 * objects compared by code, with constants for the known codes and an array of four of them.
 * toString nests the group's and person's own string forms.
 */
package com.hubspot.content;

import com.google.common.base.Objects;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class GroupMembership extends XmlBase {
  public static class MembershipState {
    public static final MembershipState MEMBER = new MembershipState("member");
    public static final MembershipState OWNER = new MembershipState("owner");
    public static final MembershipState MANAGER = new MembershipState("manager");
    public static final MembershipState MODERATOR = new MembershipState("moderator");
    public static final MembershipState BLOCKED = new MembershipState("blocked");
    public static final MembershipState NON_MEMBER = new MembershipState("non-member");
    public static final MembershipState AWAITING_CONFIRMATION = new MembershipState("awaiting-confirmation");
    public static final MembershipState AWAITING_PARENT_GROUP_CONFIRMATION = new MembershipState("awaiting-parent-group-confirmation");
    /**
     * Holds MEMBER, OWNER, MANAGER and MODERATOR; because equals compares codes, a state read from
     * input with code "owner" matches the OWNER entry even as a separate instance. Blocked,
     * non-member and both awaiting states are not included.
     */
    public static final MembershipState[] ELEVATED_STATES = new MembershipState[]{MEMBER,OWNER,MANAGER,MODERATOR};

    protected String code;

    public MembershipState() {}
    public MembershipState(String code) {
      setCode(code);
    }

    public String getCode() { return this.code; }
    public void setCode(String code) {
      this.code = code;
    }

    /**
     * Equal when both codes match, including both null; an instance of any subclass with the same
     * code also counts as equal.
     */
    @Override
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      }
      if (!(obj instanceof MembershipState)) {
        return false;
      }
      MembershipState other = (MembershipState) obj;
      return Objects.equal(this.code, other.getCode());
    }

    /**
     * Hashes only the code, consistent with equals, so states work as set members or map keys.
     */
    @Override
    public int hashCode() {
      return Objects.hashCode(code);
    }

    public String toString() {
      return Objects.toStringHelper(this)
              .add("code", code)
              .toString();
    }
  }  
  
  protected MembershipState membershipState;
  protected GroupInfo group;
  protected PersonProfile person;

  public GroupMembership() {}

  public MembershipState getMembershipState() {
    return this.membershipState;
  }
  public void setMembershipState(MembershipState membershipState) {
    this.membershipState = membershipState;
  }

  public GroupInfo getGroup() {
    return this.group;
  }
  public void setGroup(GroupInfo group) {
    this.group = group;
  }

  public PersonProfile getPerson() {
    return this.person;
  }
  public void setPerson(PersonProfile person) {
    this.person = person;
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
            .add("membershipState", membershipState)
            .add("group", group)
            .add("person", person)
            .toString();
  }
}
