/*
 * Cache key for permission scopes of one user on one hub. Hub 5 and user 7 give "hub-5-user-7" and
 * the full key "nucleus.permissionsScopes.hub-5-user-7".
 */
package com.hubspot.content;

import java.util.Objects;

public class PermissionsScopeKey extends NucleusCacheKey {
  public static final String permissionsScopesNamespace = "nucleus.permissionsScopes";
  /**
   * Hub comes first and user second; swapping the ids yields a different key.
   */
  private static final String keyFormat = "hub-%s-user-%s";

  private final int hubId;
  private final int userId;
  private final String keyString;

  public PermissionsScopeKey(int hubId, int userId) {
    this.hubId = hubId;
    this.userId = userId;
    this.keyString = String.format(keyFormat, hubId, userId);
  }

  @Override
  public String getKeyString() {
    return keyString;
  }

  public int getHubId() {
    return hubId;
  }

  public int getUserId() {
    return userId;
  }

  @Override
  public String getNamespace() {
    return permissionsScopesNamespace;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PermissionsScopeKey that = (PermissionsScopeKey) o;
    // keyString depends only on the two ids, so equality comes down to the hub and user pair.
    return Objects.equals(hubId, that.hubId) &&
        Objects.equals(userId, that.userId) &&
        Objects.equals(keyString, that.keyString);
  }

  @Override
  public int hashCode() {
    return Objects.hash(hubId, userId, keyString);
  }
}
