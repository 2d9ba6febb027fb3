// Stand-in for an outside library class that is not served: the client token, access token and
// client secret that a request is signed with. Written from the project's callers.
package com.akamai.edgegrid.auth;

public class DefaultCredential {
  private final String clientToken;
  private final String accessToken;
  private final String clientSecret;

  public DefaultCredential(String clientToken, String accessToken, String clientSecret) {
    this.clientToken = clientToken;
    this.accessToken = accessToken;
    this.clientSecret = clientSecret;
  }

  public String getClientToken() {
    return clientToken;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public String getClientSecret() {
    return clientSecret;
  }
}
