/*
 * Cache key for client data looked up by user id. User 7 gives the key string
 * "client-for-userId-7" and the full key "nucleus.clientForUser.client-for-userId-7".
 */
package com.hubspot.content;

import java.util.Objects;

public class ClientForUserKey extends NucleusCacheKey {
  public static final String clientForUserNamespace = "nucleus.clientForUser";
  private static final String keyFormat = "client-for-userId-%d";

  private final int userId;
  private final String keyString;


  public ClientForUserKey(int userId) {
    this.userId = userId;
    // The key string is built once here, so later calls to getKeyString do no formatting.
    this.keyString = String.format(keyFormat, userId);
  }

  @Override
  public String getNamespace() {
    return clientForUserNamespace;
  }

  @Override
  public String getKeyString() {
    return keyString;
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
    ClientForUserKey that = (ClientForUserKey) o;
    // The key string is derived only from userId, so two keys with equal user ids are always
    // equal.
    return Objects.equals(userId, that.userId) &&
        Objects.equals(keyString, that.keyString);
  }

  @Override
  public int hashCode() {
    return Objects.hash(userId, keyString);
  }

}
