/*
 * Mutable key for an unread-count lookup, holding a timestamp, a portal id and a user id.
 * UnreadCountLoader reads all three fields, while UnreadCountKeyHelper builds cache key strings
 * from the portal and user ids only.
 */
package com.hubspot.content;

public class UnreadCountKey {
  private long timestamp;
  private int portalId;
  private int userId;

  public UnreadCountKey(long timestamp, int portalId, int userId) {
    this.timestamp = timestamp;
    this.portalId = portalId;
    this.userId = userId;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public int getPortalId() {
    return portalId;
  }

  public void setPortalId(int portalId) {
    this.portalId = portalId;
  }

  public int getUserId() {
    return userId;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }
}
