/*
 * Runs the OAuth2 authorization-code flow: getAuthorizationUrl builds the URL a user visits, and
 * exchangeCodeForToken POSTs the returned code with the app credentials to obtain an access token.
 * The key, secret and redirect URI are set through setters after injection and must be set before
 * either call, otherwise null is passed for them. The same redirect URI goes into both steps.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;
import java.util.Optional;

import javax.inject.Named;
import javax.ws.rs.core.UriBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LinkedInOAuth2Service {

  private static final Logger LOG = LoggerFactory.getLogger(LinkedInOAuth2Service.class);

  private static final String AUTHORIZATION_URL = "https://www.linkedin.com/uas/oauth2/authorization";
  private static final String ACCESS_TOKEN_URL = "https://www.linkedin.com/uas/oauth2/accessToken";

  private final HttpClient2 httpClient;

  private String apiKey;
  private String apiSecret;
  private String redirectUri;

  @Inject
  public LinkedInOAuth2Service(@Named("linkedin.api.http.client") HttpClient2 client) {
    this.httpClient = client;
  }

  /**
   * A non-success response is logged and yields an empty Optional instead of an exception, while
   * an IOException from the client still propagates. A successful body is converted to
   * LinkedInAccessToken with getAs.
   */
  public Optional<LinkedInAccessToken> exchangeCodeForToken(String code) throws IOException {
    HttpRequest2 req = HttpRequest2.newBuilder()
      .setUrl(ACCESS_TOKEN_URL)
      .addParam("grant_type", "authorization_code")
      .addParam("code", code)
      .addParam("redirect_uri", this.getRedirectUri())
      .addParam("client_id", this.getApiKey())
      .addParam("client_secret", this.getApiSecret())
      .setMethod(HttpRequest2.HttpMethod.POST)
      .build();

    HttpResponse2 response = httpClient.execute(req);

    if (response.isSuccess()) {
      return Optional.of(response.getAs(LinkedInAccessToken.class));
    } else {
      LOG.warn("Failed LinkedIn oauth2 access token exchange: {}", response.getAsString());
      return Optional.empty();
    }
  }

  /**
   * Always asks for response_type=code and passes state through as given. UriBuilder encodes each
   * value, so the state and the redirect URI may contain reserved characters.
   */
  public String getAuthorizationUrl(String state) {
    return UriBuilder.fromPath(AUTHORIZATION_URL)
      .queryParam("response_type", "code")
      .queryParam("client_id", this.apiKey)
      .queryParam("state", state)
      .queryParam("redirect_uri", this.getRedirectUri())
      .build()
      .toString();

  }

  public String getApiKey() {
    return apiKey;
  }

  public void setApiKey(String apiKey) {
    this.apiKey = apiKey;
  }

  public String getApiSecret() {
    return apiSecret;
  }

  public void setApiSecret(String apiSecret) {
    this.apiSecret = apiSecret;
  }

  public String getRedirectUri() {
    return redirectUri;
  }

  public void setRedirectUri(String redirectUri) {
    this.redirectUri = redirectUri;
  }
}
