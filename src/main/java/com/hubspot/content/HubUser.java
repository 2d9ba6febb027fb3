/*
 * Immutable pair of hub id and user id, used as a value key; equality and the hash use both ids.
 */
package com.hubspot.content;

public class HubUser {

  private final int hubId;
  private final int userId;

  public HubUser(int hubId, int userId) {
    this.hubId = hubId;
    this.userId = userId;
  }

  public int getHubId() {
    return hubId;
  }

  public int getUserId() {
    return userId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    HubUser hubUser = (HubUser) o;

    if (hubId != hubUser.hubId) {
      return false;
    }
    if (userId != hubUser.userId) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Mixes the two ids as 31 * userId + hubId; user 3 on hub 2 hashes to 95.
    int result = userId;
    result = 31 * result + hubId;
    return result;
  }

  @Override
  public String toString() {
    // User 3 on hub 2 prints as "HubUser[3 on 2]", user first.
    return String.format("HubUser[%s on %s]", userId, hubId);
  }
}
