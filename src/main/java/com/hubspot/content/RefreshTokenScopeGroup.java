/*
 * Pairs a refresh token with the id of its scope group.
 */
package com.hubspot.content;

public interface RefreshTokenScopeGroup {
  String getRefreshToken();

  int getScopeGroupId();
}
