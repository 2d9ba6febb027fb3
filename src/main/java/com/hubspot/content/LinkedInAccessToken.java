package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The OAuth2 access token that LinkedIn's token endpoint answers with: the token and its lifetime
 * in seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkedInAccessToken {
  private final String accessToken;
  private final long expiresIn;

  @JsonCreator
  public LinkedInAccessToken(@JsonProperty("access_token") String accessToken,
                             @JsonProperty("expires_in") long expiresIn) {
    this.accessToken = accessToken;
    this.expiresIn = expiresIn;
  }

  @JsonProperty("access_token")
  public String getAccessToken() {
    return accessToken;
  }

  @JsonProperty("expires_in")
  public long getExpiresIn() {
    return expiresIn;
  }
}
