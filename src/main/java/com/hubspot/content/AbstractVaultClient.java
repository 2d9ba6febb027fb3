/*
 * Reads secrets from a Vault HTTP server and leaves authenticate() to subclasses, which store the
 * resulting token in currentToken. fetchSecret builds the URL from vaultUri, mount and key, logs
 * in first when no unexpired token is held, and sends the request with the token header. It then
 * maps the status: 404 becomes absent, a 403 whose token also fails a lookup becomes
 * ConfigException, and any other failure becomes ConfigRuntimeException. readSecretValue unwraps
 * the parsed VaultResponse to its value. The token sits in an AtomicReference shared with
 * subclasses, so reads take no lock while subclasses can serialize logins.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.HttpMethod;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractVaultClient implements Closeable {

  private static final Logger LOG = LoggerFactory.getLogger(AbstractVaultClient.class);
  public static final String VAULT_TOKEN_HEADER = "X-Vault-Token";

  protected final HttpClient2 httpClient;
  protected final ObjectMapper mapper;
  protected final Value2<String> vaultUri;
  /**
   * Null until a subclass's authenticate() stores a token; AppIdVaultClient also resets it to null
   * when revoking.
   */
  protected final AtomicReference<VaultAuthToken> currentToken;

  @Inject
  public AbstractVaultClient(ObjectMapper objectMapper,
                             @Named("vaultHttpClient") HttpClient2 httpClient,
                             @Named("vault.uri") Value2<String> vaultUri) {
    this.httpClient = httpClient;
    this.mapper = objectMapper;
    this.vaultUri = vaultUri;
    currentToken = new AtomicReference<>();
  }

  @VisibleForTesting
  protected boolean isAuthenticated() {
    final VaultAuthToken token = currentToken.get();
    // A token whose lease has run out counts as unauthenticated, so the next fetch logs in again
    // instead of sending it.
    return token != null && !token.isExpired();
  }

  protected abstract void authenticate() throws ConfigRuntimeException;

  public Optional<String> readSecretValue(String mount, String key) {
    Optional<VaultResponse> response = fetchSecret(mount, key);

    if (response.isPresent()) {
      return Optional.of(response.get().getValue());
    }

    return Optional.absent();
  }

  protected Optional<VaultResponse> fetchSecret(String mount, String key) {
    // The mount is appended to vaultUri with no separator of its own, while mount and key are
    // joined by a slash; for mount "app" and key "db" the URL ends in "app/db".
    final String url = vaultUri.get() + mount + '/' + key;

    // The header below calls currentToken.get() directly, so authenticate() has to leave a token
    // there or throw.
    if (!isAuthenticated()) {
      authenticate();
    }

    HttpRequest2 req = HttpRequest2.newBuilder()
        .setUrl(url)
        .addHeader(VAULT_TOKEN_HEADER, currentToken.get().getClientToken())
        .build();

    HttpResponse2 response = send(req);

    // A missing secret is not an error: 404 returns absent before the success check below would
    // throw.
    if (response.getStatusCode() == 404) {
      return Optional.absent();
    } else if (response.getStatusCode() == 403) {
      // A 403 triggers a lookup-self call. An invalid token throws ConfigException, which
      // AppIdVaultClient.getSecret catches to log in again. A valid token means the secret is not
      // readable with it, and control falls through to the ConfigRuntimeException below.
      LOG.warn("Received 403 from Vault. Checking if token is still valid.");
      if (!isTokenValid()) {
        throw new ConfigException("The current Vault token is invalid. Received a 403 from Vault.");
      }
      LOG.error("You most likely do not have permissions to view this secret at uri: {}", url);
    }

    if (!response.isSuccess()) {
      throw new ConfigRuntimeException("Error reading from Vault, got HTTP : " + response.getStatusCode());
    }

    return Optional.of(response.getAs(VaultResponse.class));
  }

  /**
   * Only a 200 from the lookup counts as valid; a connection failure throws instead of returning
   * false.
   */
  private boolean isTokenValid() {
    String url = vaultUri.get() + "/auth/token/lookup-self";
    HttpRequest2 revokeRequest = HttpRequest2.newBuilder()
        .setUrl(url)
        .setMethod(HttpMethod.GET)
        .addHeader(VAULT_TOKEN_HEADER, currentToken.get().getClientToken())
        .build();

    try {
      HttpResponse2 response = httpClient.execute(revokeRequest);
      if (response.getStatusCode() == 200) {
        LOG.info("Current vault token is valid.");
        return true;
      } else {
        return false;
      }
    } catch (IOException e) {
      final String msg = "Couldn't connect to Vault!";
      LOG.error(msg, e);
      throw new ConfigRuntimeException(msg, e);
    }
  }

  /**
   * ConfigRuntimeException is unchecked, since fetchSecret declares nothing, so callers need not
   * handle IOException.
   */
  private HttpResponse2 send(HttpRequest2 req) {
    try {
      return httpClient.execute(req);
    } catch (IOException e) {
      throw new ConfigRuntimeException("Failed to get secret from Vault", e);
    }
  }

  /**
   * Converts a sub-tree of a Vault response, such as the "auth" object, with the injected mapper;
   * parse errors become ConfigRuntimeException.
   */
  protected <T> T parseNode(JsonNode data, Class<T> valueType) {
    try {
      return mapper.treeToValue(data, valueType);
    } catch (JsonProcessingException e) {
      throw new ConfigRuntimeException("Failed to parse json from Vault", e);
    }
  }
}
