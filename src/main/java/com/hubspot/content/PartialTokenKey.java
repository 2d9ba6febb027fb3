/*
 * Cache key for a partial token looked up by its token string. The token "abc" gives "token-abc"
 * and the full key "nucleus.partialTokens.token-abc".
 */
package com.hubspot.content;

import java.util.Objects;

public class PartialTokenKey extends NucleusCacheKey {
  public static final String partialTokensNamespace = "nucleus.partialTokens";
  private static final String keyFormat = "token-%s";

  private final String token;
  private final String keyString;

  public PartialTokenKey(String token) {
    this.token = token;
    // String.format renders a null token as "token-null", so a null token still yields a key
    // instead of failing.
    this.keyString = String.format(keyFormat, token);
  }

  @Override
  public String getKeyString() {
    return keyString;
  }

  public String getToken() {
    return token;
  }

  @Override
  public String getNamespace() {
    return partialTokensNamespace;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PartialTokenKey that = (PartialTokenKey) o;
    // Objects.equals tolerates a null token, so two null-token keys compare equal.
    return Objects.equals(token, that.token) &&
        Objects.equals(keyString, that.keyString);
  }

  @Override
  public int hashCode() {
    return Objects.hash(token, keyString);
  }

}
