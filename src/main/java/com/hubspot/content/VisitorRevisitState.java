/*
 * Holds a visitor's last-visit time, last-revisit-notification time and a separate timestamp. The
 * first two each have a flag telling whether they were ever assigned, so a stored 0 can be told
 * apart from an unset value. The two-argument constructor and the matching setters mark their
 * values as set; the no-argument constructor leaves both unset. Equality and hash code use only
 * lastVisit and lastRevisitNotification, while toString also prints timestamp.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Objects;

public class VisitorRevisitState {
  private long lastVisit;
  private long lastRevisitNotification;
  /**
   * Has no set flag and takes no part in equals or hashCode.
   */
  private long timestamp;

  // whether each value has been set explicitly
  private boolean lastRevisitNotificationSet;
  private boolean lastVisitSet;

  public VisitorRevisitState(long lastVisit, long lastRevisitNotification) {
    this.lastVisit = lastVisit;
    this.lastRevisitNotification = lastRevisitNotification;

    this.lastRevisitNotificationSet = true;
    this.lastVisitSet = true;
  }

  /**
   * Both longs keep their default 0, so the getters return 0 until a setter runs; only the
   * is...Set methods reveal this.
   */
  public VisitorRevisitState() {
    this.lastRevisitNotificationSet = false;
    this.lastVisitSet = false;
  }

  public boolean isLastVisitSet() { return lastVisitSet; }

  public long getLastVisit() {
    return lastVisit;
  }

  public void setLastVisit(long lastVisit) {
    this.lastVisit = lastVisit;
    this.lastVisitSet = true;
  }

  public boolean isLastRevisitNotificationSet() { return lastRevisitNotificationSet; }

  public long getLastRevisitNotification() {
    return lastRevisitNotification;
  }

  public void setLastRevisitNotification(long lastRevisitNotification) {
    this.lastRevisitNotification = lastRevisitNotification;
    this.lastRevisitNotificationSet = true;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, which keeps the two methods consistent.
    return Objects.hashCode(lastVisit, lastRevisitNotification);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof VisitorRevisitState)) {
      return false;
    }
    VisitorRevisitState other = (VisitorRevisitState) obj;
    // The set flags are ignored, so new VisitorRevisitState(0, 0) equals new VisitorRevisitState()
    // even though one reports its values as set and the other does not.
    return Objects.equal(lastVisit, other.lastVisit) && Objects.equal(lastRevisitNotification,
        other.lastRevisitNotification);
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this).add("lastVisit", lastVisit)
        .add("lastRevisitNotification", lastRevisitNotification).add("timestamp", timestamp)
        .toString();
  }
}
