/*
 * Value type for moving a source owner's assignment to a target owner within one portal, stamped
 * with a long timestamp. The interface exposes only getters. The nested implementation adds
 * setters that each return this, so all fields can be set in one chained expression.
 */
package com.hubspot.content;

public interface OwnerReassignment extends BuilderSource<OwnerReassignment.OwnerReassignmentImpl> {
  public int getSourceOwnerId();
  public int getTargetOwnerId();
  public int getPortalId();
  public long getTimestamp();

  /**
   * Fields not set keep Java's default of 0.
   */
  public static class OwnerReassignmentImpl extends
      ImmutableBuilderBase<OwnerReassignment, OwnerReassignmentImpl> implements OwnerReassignment {
    private int sourceOwnerId;
    private int targetOwnerId;
    private int portalId;
    private long timestamp;

    @Override
    public int getSourceOwnerId() {
      return sourceOwnerId;
    }

    public OwnerReassignmentImpl setSourceOwnerId(int sourceOwnerId) {
      this.sourceOwnerId = sourceOwnerId;
      return this;
    }

    @Override
    public int getTargetOwnerId() {
      return targetOwnerId;
    }

    public OwnerReassignmentImpl setTargetOwnerId(int targetOwnerId) {
      this.targetOwnerId = targetOwnerId;
      return this;
    }

    @Override
    public int getPortalId() {
      return portalId;
    }

    public OwnerReassignmentImpl setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    @Override
    public long getTimestamp() {
      return timestamp;
    }

    public OwnerReassignmentImpl setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      return this;
    }
  }
}
