/*
 * Client for the version 3 CCU API that submits purges. The four public methods each fix one
 * pairing of action (invalidate or delete) and type (URL or CP code) and hand the request to a
 * private purge method. That method builds the path, posts the CcuPurgeRequest through
 * AkamaiClient.executeRequest and maps errors to an empty Optional.
 */
package com.hubspot.content;

import com.akamai.edgegrid.auth.EdgeGridV1Signer;
import com.akamai.edgegrid.auth.RequestSigningException;
import com.google.api.client.http.HttpRequestFactory;
import com.google.common.collect.ImmutableListMultimap;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CcuV3Client extends AkamaiClient {
  private static final Logger LOG = LoggerFactory.getLogger(CcuV3Client.class);
  /**
   * Last path segment of every purge, so all purges from this client target the production
   * environment.
   */
  private static final String ENVIRONMENT = "production";

  @Inject
  public CcuV3Client(@Named("akamai.ccu.accessToken") Value2<String> accessToken,
                     @Named("akamai.ccu.clientToken") Value2<String> clientToken,
                     @Named("akamai.ccu.clientSecret") Value2<String> clientSecret,
                     @Named("akamai.ccu.host") Value2<String> host,
                     @Named(AkamaiCcuModule.HTTP_TRANSPORT_NAME) HttpRequestFactory httpRequestFactory,
                     @Named(AkamaiCcuModule.REQUEST_SIGNER_NAME) EdgeGridV1Signer edgeGridV1Signer,
                     @Named(AkamaiCcuModule.HTTP_CLIENT_NAME) HttpClient2 httpClient) {
    super(accessToken, clientToken, clientSecret, host, httpRequestFactory, edgeGridV1Signer, httpClient);
  }

  @Override
  public String getApiVersionPath() {
    return "ccu/v3";
  }

  /**
   * Enum names are lowercased to form path segments, so renaming a constant changes the URL.
   */
  enum PurgeAction {
    INVALIDATE, DELETE
  }

  enum PurgeType {
    URL, CPCode
  }

  private Optional<CcuPurgeResponse> purge(CcuPurgeRequest purgeRequest, PurgeAction action, PurgeType type) {
    // Lowercasing yields, for INVALIDATE and CPCode, the path "invalidate/cpcode/production", sent
    // as POST /ccu/v3/invalidate/cpcode/production.
    String actionLC = action.name().toLowerCase();
    String typeLC = type.name().toLowerCase();
    String path = String.format("%s/%s/%s", actionLC, typeLC, ENVIRONMENT);

    try {
      // The request object is passed as the body with no Content-Type entry. A failure response
      // logs action and type, while a thrown error also logs the hostname and the exception.
      Optional<CcuPurgeResponse> maybeResponse = this.executeRequest(path, HttpRequest2.HttpMethod.POST, ImmutableListMultimap.of(), purgeRequest, CcuPurgeResponse.class);
      if (!maybeResponse.isPresent()) {
        LOG.error("Got non-200 response when requesting {} by {}", actionLC, typeLC);
      }
      return maybeResponse;
    } catch (IOException | RequestSigningException | URISyntaxException e) {
      LOG.error("Exception while trying to {} by {} for host {}", actionLC, typeLC, purgeRequest.getHostname(), e);
      return Optional.empty();
    }
  }

  public Optional<CcuPurgeResponse> invalidateUrls(CcuPurgeRequest purgeRequest) {
    return purge(purgeRequest, PurgeAction.INVALIDATE, PurgeType.URL);
  }

  public Optional<CcuPurgeResponse> invalidateCpCode(CcuPurgeRequest purgeRequest) {
    return purge(purgeRequest, PurgeAction.INVALIDATE, PurgeType.CPCode);
  }

  public Optional<CcuPurgeResponse> deleteUrls(CcuPurgeRequest purgeRequest) {
    return purge(purgeRequest, PurgeAction.DELETE, PurgeType.URL);
  }

  public Optional<CcuPurgeResponse> deleteCpCode(CcuPurgeRequest purgeRequest) {
    return purge(purgeRequest, PurgeAction.DELETE, PurgeType.CPCode);
  }
}
