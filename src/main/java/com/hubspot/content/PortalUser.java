/*
 * Holds portal and user ids as ints; the constructor unboxes its Integers, so a null argument
 * throws NullPointerException.
 */
package com.hubspot.content;

public class PortalUser {
  private final int userId;
  private final int portalId;

  public PortalUser(Integer portalId, Integer userId) {
    this.portalId = portalId;
    this.userId = userId;
  }

  public int getUserId() {
    return userId;
  }

  public int getPortalId() {
    return portalId;
  }
}
