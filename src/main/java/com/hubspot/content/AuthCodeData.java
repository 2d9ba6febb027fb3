/*
 * Read-only accessors for client, redirect, hub, user and refresh-token values.
 */
package com.hubspot.content;

public interface AuthCodeData {

  String getClientId();

  String getRedirectUri();

  int getHubId();

  int getUserId();

  String getRefreshToken();
}
