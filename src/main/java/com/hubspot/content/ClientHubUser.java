/*
 * Shared client, hub and user fields that builders copy through fromClientHubUser.
 */
package com.hubspot.content;

public interface ClientHubUser {
  String getClientId();

  int getHubId();

  int getUserId();
}
