/*
 * Mutable holder for one access token; the no-argument constructor leaves it null until set.
 */
package com.hubspot.content;

public class TokenHolder {
  private String token;

  public TokenHolder(){}
  public TokenHolder(String accessToken) {
    this.token = accessToken;
  }
  public void setToken(String accessToken) {
    this.token = accessToken;
  }
  public String getToken() {
    return token;
  }
}
