/*
 * Cache key for the scopes of one hub. Hub 42 gives the key string "hubId-42" and the full key
 * "nucleus.hubScopes.hubId-42".
 */
package com.hubspot.content;

import java.util.Objects;

public class HubScopesKey extends NucleusCacheKey {
  public static final String hubScopesNamespace = "nucleus.hubScopes";
  private static final String keyFormat = "hubId-%s";

  private final int hubId;
  private final String keyString;

  public HubScopesKey(int hubId) {
    this.hubId = hubId;
    this.keyString = String.format(keyFormat, hubId);
  }

  @Override
  public String getKeyString() {
    return keyString;
  }

  public int getHubId() {
    return hubId;
  }

  @Override
  public String getNamespace() {
    return hubScopesNamespace;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    HubScopesKey that = (HubScopesKey) o;
    // keyString depends only on hubId, so equality and the hash come down to the hub id.
    return Objects.equals(hubId, that.hubId) &&
        Objects.equals(keyString, that.keyString);
  }

  @Override
  public int hashCode() {
    return Objects.hash(hubId, keyString);
  }
}
