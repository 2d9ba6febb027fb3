/*
 * Cache key for a partial token tied to one user on one hub. Hub 5 and user 7 give
 * "hub-user-token-5-7", hub first, and the full key
 * "nucleus.partialHubUserTokens.hub-user-token-5-7". The ids can be turned back into a HubUser.
 */
package com.hubspot.content;

import java.util.Objects;

public class PartialHubUserTokenKey extends NucleusCacheKey {
  public static final String partialHubUserTokensNamespace = "nucleus.partialHubUserTokens";
  private static final String keyFormat = "hub-user-token-%d-%d";

  private final int hubId;
  private final int userId;
  private final String keyString;

  public PartialHubUserTokenKey(int hubId, int userId) {
    this.hubId = hubId;
    this.userId = userId;
    this.keyString = String.format(keyFormat, hubId, userId);
  }

  public PartialHubUserTokenKey(HubUser hubUser) {
    // Takes the hub id and user id in that order, matching the field order of the format.
    this(hubUser.getHubId(), hubUser.getUserId());
  }

  /**
   * Builds a new HubUser from the stored ids each time, so the result equals the HubUser used to
   * build this key.
   */
  public HubUser toHubUser() {
    return new HubUser(hubId, userId);
  }

  @Override
  public String getNamespace() {
    return partialHubUserTokensNamespace;
  }

  @Override
  public String getKeyString() {
    return keyString;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PartialHubUserTokenKey that = (PartialHubUserTokenKey) o;
    // keyString is derived from the two ids, so equal ids mean equal keys.
    return Objects.equals(hubId, that.hubId) &&
        Objects.equals(userId, that.userId) &&
        Objects.equals(keyString, that.keyString);
  }

  @Override
  public int hashCode() {
    return Objects.hash(hubId, userId, keyString);
  }
}
