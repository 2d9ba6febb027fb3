/*
 * Ties a link id to an owner id, with an enabled flag that defaults to false.
 * LinkAssignmentBuilder implements the interface itself, so it is filled through chained setters
 * and then read through the same getters; both ids default to zero.
 */
package com.hubspot.content;

public interface LinkAssignment extends BuilderSource<LinkAssignment.LinkAssignmentBuilder> {
  int getLinkId();
  int getOwnerId();
  boolean isEnabled();

  class LinkAssignmentBuilder extends EqualityBuilderBase<LinkAssignment, LinkAssignment.LinkAssignmentBuilder> implements LinkAssignment {

    private int linkId;
    private int ownerId;
    private boolean enabled = false;

    public int getLinkId() {
      return linkId;
    }

    public LinkAssignment.LinkAssignmentBuilder setLinkId(int linkId) {
      this.linkId = linkId;
      return this;
    }

    public int getOwnerId() {
      return ownerId;
    }

    public LinkAssignment.LinkAssignmentBuilder setOwnerId(int ownerId) {
      this.ownerId = ownerId;
      return this;
    }

    public boolean isEnabled() {
      return enabled;
    }

    public LinkAssignment.LinkAssignmentBuilder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }
  }
}
