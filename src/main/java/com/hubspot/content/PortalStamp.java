/*
 * Value holder for a portal id, a timestamp and a flag, with equality and hashing over all three
 * fields; the two-argument constructor leaves the flag false.
 */
package com.hubspot.content;

import com.google.common.base.Objects;

public class PortalStamp {

  private int portalId;
  private long timestamp;
  private boolean flagged;

  public PortalStamp(int portalId, long timestamp) {
    this.portalId = portalId;
    this.timestamp = timestamp;
    this.flagged = false;
  }

  public PortalStamp(int portalId, long timestamp, boolean flagged) {
    this.portalId = portalId;
    this.timestamp = timestamp;
    this.flagged = flagged;
  }

  /**
   * Leaves portal id 0, timestamp 0 and flag false, since Java zeroes unset fields.
   */
  public PortalStamp() {

  }

  public int getPortalId() {
    return portalId;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public boolean isFlagged() {
    return flagged;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(timestamp, portalId, flagged);
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Requires the exact same class, so a subclass instance with equal fields is not equal.
    if (getClass() != obj.getClass()) {
      return false;
    }
    final PortalStamp other = (PortalStamp) obj;
    if (timestamp != other.timestamp) {
      return false;
    }
    if (portalId != other.portalId) {
      return false;
    }
    if (flagged != other.flagged) {
      return false;
    }
    return true;
  }
}
