/*
 * Layers on top of AkamaiClient by overriding buildRequest. executeRequest and
 * executeWithErrorMessage both start from buildRequest, so they pick up the contract and group
 * parameters without further changes. Subclasses supply the version path and both prefixes.
 */
package com.hubspot.content;

import com.akamai.edgegrid.auth.EdgeGridV1Signer;
import com.google.api.client.http.HttpRequestFactory;

import java.net.URISyntaxException;

/**
 * Adds contractId and groupId parameters to every request, each prefixed in the format
 * the subclass's API expects.
 */
public abstract class AkamaiContractGroupClient extends AkamaiClient {
  private final Value2<String> contractId;
  private final Value2<String> groupId;

  public AkamaiContractGroupClient(Value2<String> accessToken,
                                         Value2<String> clientToken,
                                         Value2<String> clientSecret,
                                         Value2<String> host,
                                         HttpRequestFactory httpRequestFactory,
                                         EdgeGridV1Signer edgeGridV1Signer,
                                         HttpClient2 httpClient,
                                         Value2<String> contractId,
                                         Value2<String> groupId) {
    super(accessToken, clientToken, clientSecret, host, httpRequestFactory, edgeGridV1Signer, httpClient);
    this.contractId = contractId;
    this.groupId = groupId;
  }

  public abstract String getContractPrefix();

  public abstract String getGroupPrefix();

  /**
   * Both ids are read through get() on each call and joined to their prefix with no separator: a
   * prefix "p_" and id "42" give "p_42". The parameters are set after the base URI is built and
   * before callers add their own params or body.
   */
  @Override
  public HttpRequest2.HttpRequestBuilder buildRequest(HttpRequest2.HttpMethod method, String path) throws URISyntaxException {
    HttpRequest2.HttpRequestBuilder requestBuilder = super.buildRequest(method, path);
    requestBuilder.setQueryParam("contractId", String.format("%s%s", getContractPrefix(), this.contractId.get()))
            .setQueryParam("groupId", String.format("%s%s", getGroupPrefix(), this.groupId.get()));
    return requestBuilder;
  }

}
