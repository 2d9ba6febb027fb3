package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads, writes and deletes Vault secrets using a supplied token,
 * which it renews in order to authenticate
 */
public class TokenVaultClient extends AbstractVaultClient {

  private static final Logger LOG = LoggerFactory.getLogger(TokenVaultClient.class);

  private final Value2<String> tokenSupplier;
  private final VaultAuthConfig authConfig;

  @Inject
  public TokenVaultClient(ObjectMapper objectMapper,
                           @Assisted Value2<String> tokenSupplier,
                           VaultAuthConfig authConfig,
                           @Named("vaultHttpClient") HttpClient2 httpClient,
                           @Named("vault.uri") Value2<String> vaultUri) {
    super(objectMapper, httpClient, vaultUri);
    this.tokenSupplier = tokenSupplier;
    this.authConfig = authConfig;
  }

  // Authenticates by renewing the supplied token
  @Override
  protected synchronized void authenticate() throws ConfigRuntimeException {
    // The re-check inside the lock keeps concurrent callers from renewing twice.
    if (isAuthenticated()) {
      return;
    }

    // A null supplier, or one with no value, fails before any request is sent.
    if (tokenSupplier == null || !tokenSupplier.getOptional().isPresent()) {
      throw new ConfigRuntimeException("WritingVaultClient requires a token! Use TokenVaultClientFactory.create()");
    }

    String path = "auth/token/renew-self";
    HttpRequest2 tokenRenewReq = HttpRequest2.newBuilder()
        .setUrl(vaultUri.get() + path)
        .setMethod(HttpMethod.POST)
        .setContentType(ContentType2.JSON)
        .addHeader(VAULT_TOKEN_HEADER, tokenSupplier.get())
        .build();

    HttpResponse2 response;

    try {
      response = httpClient.execute(tokenRenewReq);
    } catch (IOException e) {
      throw new ConfigRuntimeException("WritingVaultClient failed to authenticate", e);
    }

    if (!response.isSuccess()) {
      throw new ConfigRuntimeException("WritingVaultClient failed to authenticate: " + response.getAsString());
    }

    // The renewed lease replaces any previous token. Its duration decides when the next renewal
    // happens.
    final VaultAuthToken authToken = parseNode(response.getAsJsonNode().get("auth"), VaultAuthToken.class);
    currentToken.set(authToken);
  }

  /**
   * Write a value under the configured mount
   */
  public void writeValue(String key, String value) throws IOException {
    // Single values are stored under the field name "value".
    write(authConfig.getMount(), key, ImmutableMap.of("value", value));
  }


  /**
   * Write a value under a different mount
   */
  public void writeValueAt(String vaultName, String key, String value) throws IOException {
    write(vaultName, key, ImmutableMap.of("value", value));
  }


  /**
   * Write a key value map under {@code key} in the configured mount
   */
  public void writeValues(String key, Map<String, String> map) throws IOException {
    write(authConfig.getMount(), key, map);
  }

  /**
   * Write secrets to a path under the given mount
   *
   * @param secretPath path relative to the mount
   * @throws IOException if there is a problem writing to vault
   */
  public void write(String vaultName, String secretPath, Map<String, String> secrets) throws IOException {
    // Authentication runs lazily, as for reads. A login failure surfaces as
    // ConfigRuntimeException, not IOException.
    if (!isAuthenticated()) {
      authenticate();
    }

    // The secrets map becomes the JSON body. An IOException from sending propagates unwrapped,
    // while a non-success status becomes ConfigRuntimeException.
    HttpRequest2 req = HttpRequest2.newBuilder()
        .setUrl(vaultUri.get() + vaultName + "/" + secretPath)
        .setMethod(HttpMethod.POST)
        .setContentType(ContentType2.JSON)
        .addHeader(VAULT_TOKEN_HEADER, currentToken.get().getClientToken())
        .setBody(secrets)
        .build();

    HttpResponse2 response = httpClient.execute(req);
    if (!response.isSuccess()) {
      String message = String.format("Failed writing to Vault with path %s/%s. Got HTTP response code: %d", vaultName, secretPath, response.getStatusCode());
      LOG.error(message);
      throw new ConfigRuntimeException(message);
    }
  }


  /**
   * Read a secret from a path under the configured mount
   *
   * @param secretPath path relative to the mount
   * @return contents of specified path, absent if not found
   */
  public Optional<VaultResponse> readSecret(String secretPath) throws IOException {
    return readSecretEntry(authConfig.getMount(), secretPath);
  }


  public Optional<VaultResponse> readSecretEntry(String vaultName, String secretPath) throws IOException {
    if (!isAuthenticated()) {
      authenticate();
    }

    HttpRequest2 req = HttpRequest2.newBuilder()
        .setUrl(vaultUri.get() + vaultName + "/" + secretPath)
        .addHeader(VAULT_TOKEN_HEADER, currentToken.get().getClientToken())
        .setContentType(ContentType2.JSON)
        .setMethod(HttpMethod.GET)
        .build();


    HttpResponse2 response = httpClient.execute(req);
    // Every failure is logged, including 404, which then maps to absent. Other statuses throw.
    if (!response.isSuccess()) {
      String message = String.format("Could not retrieve secret %s/%s got http code %d, %s", vaultName, secretPath, response.getStatusCode(), response.getResponse());
      LOG.warn(message);
      if (response.getStatusCode() == 404) {
        return Optional.absent();
      } else {
        throw new ConfigRuntimeException(message);
      }
    }

    return Optional.of(response.getAs(VaultResponse.class));
  }


  /**
   * Delete a secret at path under the configured mount
   */
  public void deleteSecret(String secretPath) throws IOException {
    deleteSecretAt(authConfig.getMount(), secretPath);
  }


  /**
   * Delete a secret at path under a different mount; a missing secret is ignored
   */
  public void deleteSecretAt(String vaultPath, String secretPath) throws IOException {
    if (!isAuthenticated()) {
      authenticate();
    }

    HttpRequest2 req = HttpRequest2.newBuilder()
        .setUrl(vaultUri.get() + vaultPath + "/" + secretPath)
        .addHeader(VAULT_TOKEN_HEADER, currentToken.get().getClientToken())
        .setMethod(HttpMethod.DELETE)
        .build();


    HttpResponse2 response = httpClient.execute(req);

    // A 404 is logged and then treated as already deleted. Other failures throw.
    if (!response.isSuccess()) {
      LOG.error(
          "Unable to delete secret {}/{}, got http code {} from vault.",
          new Object[] {vaultPath, secretPath, response.getStatusCode(), response.getResponse()});

      if (response.getStatusCode() == 404) {
        return;
      }

      throw new ConfigRuntimeException("Could not DELETE " + vaultPath + "/" + secretPath + " from vault. Got " + response.getResponse());
    }
  }


  /**
   * Nothing is revoked on close, so the supplied token is left as it was.
   */
  @Override
  public void close() {

  }

}
