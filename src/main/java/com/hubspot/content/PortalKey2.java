/*
 * Immutable key of portal id, account id and timestamp, whose equality and hash cover all three
 * fields so it can key hash maps and sets.
 */
package com.hubspot.content;

import com.google.common.base.Objects;

public class PortalKey2 {
  private final int portalId;
  private final long accountId;
  private final long timestamp;

  public PortalKey2(int portalId, long accountId, long timestamp) {
    this.portalId = portalId;
    this.accountId = accountId;
    this.timestamp = timestamp;
  }

  /**
   * Drops the timestamp, so two keys that differ only in time yield a PortalVid built from the
   * same portal and account ids.
   */
  public PortalVid toAccountKey() {
    return new PortalVid(portalId, accountId);
  }

  public int getPortalId() {
    return portalId;
  }

  public long getAccountId() {
    return accountId;
  }

  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal keys always share a hash code.
    return Objects.hashCode(portalId, accountId, timestamp);
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }

    if (!(o instanceof PortalKey2)) {
      return false;
    }

    PortalKey2 other = (PortalKey2) o;
    return (portalId == other.portalId && accountId == other.accountId && timestamp == other.timestamp);
  }
}
