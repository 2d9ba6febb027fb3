/*
 * Logs in to Vault with the app-id method and reads secrets under the configured mount through
 * AbstractVaultClient's fetch path. authenticate posts the app id and user id from VaultAuthConfig
 * and stores the returned auth object as the shared token. getSecret retries once when the base
 * class reports an invalid token: it revokes the token, logs in again and repeats the read. close
 * revokes the token through a short-lived client of its own and ignores revocation errors.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.HttpMethod;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Requests secrets from a Vault instance using an appId and user id
 */
@Singleton
public class AppIdVaultClient extends AbstractVaultClient implements VaultClient {

  private static final Logger LOG = LoggerFactory.getLogger(AppIdVaultClient.class);
  private static final String LOGIN_PATH = "auth/app-id/login";
  private static final String REVOKE_PATH = "auth/token/revoke-self";

  private final VaultAuthConfig authConfig;

  @Inject
  public AppIdVaultClient(ObjectMapper objectMapper,
                          VaultAuthConfig authConfig,
                          @Named("vaultHttpClient") HttpClient2 httpClient,
                          @Named("vault.uri") Value2<String> vaultUri) {
    super(objectMapper, httpClient, vaultUri);
    this.authConfig = authConfig;
  }

  @VisibleForTesting
  @Override
  protected synchronized void authenticate() throws ConfigRuntimeException {
    // Rechecked inside the synchronized method, so threads that queued behind a login reuse the
    // token it stored instead of logging in again.
    if (isAuthenticated()) {
      return;
    }

    LOG.info("Authenticating against Vault as {} and mount {}", authConfig.getAppId(), authConfig.getMount());

    HttpResponse2 response;

    try {
      // getLoginParams can throw IOException while reading the user id, so building the request
      // shares the try with the call.
      HttpRequest2 req = HttpRequest2.newBuilder()
          .setUrl(vaultUri.get() + LOGIN_PATH)
          .setMethod(HttpMethod.POST)
          .setBody(authConfig.getLoginParams())
          .build();

      response = httpClient.execute(req);
    } catch (IOException e) {
      final String message = "Failed to authenticate against Vault";
      LOG.error(message, e);
      throw new ConfigRuntimeException(message + " due to IOException", e);
    }

    if (!response.isSuccess()) {
      throw new ConfigRuntimeException("Failed to authenticate to Vault. Vault returned: " + response.toString(true));
    }

    // Only the "auth" object is parsed; its lease fields set the expiry that isAuthenticated
    // checks.
    final VaultAuthToken token = parseNode(response.getAsJsonNode().get("auth"), VaultAuthToken.class);
    currentToken.set(token);
  }

  @Override
  public Optional<String> getSecret(String key) {
    try {
      return readSecretValue(authConfig.getMount(), key);
    } catch (ConfigException e) {
      // fetchSecret throws ConfigException only when a 403 is followed by a failed token lookup.
      // The second read is outside the try, so a repeated failure propagates.
      LOG.warn("Tried using an invalid vault token. Maybe expired? Revoking current token, re-authenticating, and trying again.");
      revokeToken();
      authenticate();
      return readSecretValue(authConfig.getMount(), key);
    }
  }

  @VisibleForTesting
  protected Optional<VaultResponse> readSecret(String key) {
    return fetchSecret(authConfig.getMount(), key);
  }

  private synchronized void revokeToken() {
    revokeTokenWith(httpClient);
  }

  /**
   * A null token makes this a no-op. Otherwise currentToken is cleared once the request returns,
   * whatever status Vault sends; an IOException leaves the token in place.
   */
  private synchronized void revokeTokenWith(HttpClient2 httpClient) {
    LOG.info("Revoking current vault token.");
    String url = vaultUri.get() + REVOKE_PATH;
    VaultAuthToken token = currentToken.get();

    if (token != null) {
      HttpRequest2 revokeRequest = HttpRequest2.newBuilder()
          .setUrl(url)
          .addHeader(VAULT_TOKEN_HEADER, token.getClientToken())
          .setMethod(HttpMethod.POST)
          .build();
      try {
        httpClient.execute(revokeRequest);
        currentToken.set(null);
      } catch (IOException e) {
        final String msg = "Couldn't connect to Vault.";
        LOG.error(msg, e);
        throw new ConfigRuntimeException("Failed to connect to Vault", e);
      }
    }
  }

  @Override
  public void close() {
    // Revocation uses its own client, built and closed here, rather than the injected one, which
    // this class never closes.
    try (HttpClient2 client = HttpClient2.builder("AppIdVaultClient_close").build()) {
      revokeTokenWith(client);
    } catch (ConfigRuntimeException e) {
      // Revocation failures are ignored on close
    }
  }

}
