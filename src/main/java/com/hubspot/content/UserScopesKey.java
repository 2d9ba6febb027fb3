/*
 * Cache key for one user's scopes. User 7 gives "userId-7" and the full key
 * "nucleus.userScopes.userId-7".
 */
package com.hubspot.content;

import java.util.Objects;

public class UserScopesKey extends NucleusCacheKey {
  public static final String userScopesNamespace = "nucleus.userScopes";
  private static final String keyFormat = "userId-%s";

  private final int userId;
  private final String keyString;

  public UserScopesKey(int userId) {
    this.userId = userId;
    // The key string is built once here, so lookups do no formatting.
    this.keyString = String.format(keyFormat, userId);
  }

  @Override
  public String getKeyString() {
    return keyString;
  }

  public int getUserId() {
    return userId;
  }

  @Override
  public String getNamespace() {
    return userScopesNamespace;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UserScopesKey that = (UserScopesKey) o;
    // keyString is derived from userId, so equality and the hash depend only on the user id.
    return Objects.equals(userId, that.userId) &&
        Objects.equals(keyString, that.keyString);
  }

  @Override
  public int hashCode() {
    return Objects.hash(userId, keyString);
  }
}
