/*
 * Client for the version 2 CCU API that only looks up the status of an earlier purge. It takes its
 * credentials and host from named bindings and its request factory, signer and HTTP client from
 * AkamaiCcuModule's names. AkamaiClient builds, signs and sends the request.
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

public class CcuV2Client extends AkamaiClient {
  private static final Logger LOG = LoggerFactory.getLogger(CcuV2Client.class);

  @Inject
  public CcuV2Client(@Named("akamai.ccu.accessToken") Value2<String> accessToken,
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
    return "ccu/v2";
  }

  /**
   * For purgeId "abc", the request is GET /ccu/v2/purges/abc with no query params and no body. A
   * failure response and a thrown error both end as an empty Optional with an error log; only the
   * latter logs the exception.
   */
  public Optional<CcuPurgeStatusResponse> getPurgeStatus(String purgeId) {
    String path = String.format("purges/%s", purgeId);
    try {
      Optional<CcuPurgeStatusResponse> maybeResponse = this.executeRequest(path, HttpRequest2.HttpMethod.GET, ImmutableListMultimap.of(), null, CcuPurgeStatusResponse.class);
      if (!maybeResponse.isPresent()) {
        LOG.error("Got non-200 response when requesting status of purge {}", purgeId);
      }
      return maybeResponse;
    } catch (IOException | RequestSigningException | URISyntaxException e) {
      LOG.error("Got non-200 response when requesting status of purge {}", purgeId, e);
      return Optional.empty();
    }
  }
}
