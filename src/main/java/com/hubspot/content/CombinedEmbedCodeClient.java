/*
 * Posts a list of placement guids for one portal to the combined embed-codes endpoint and maps a
 * successful response onto EmbedCodesResponse; every failure reaches the caller as HttpException.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import java.util.List;

/**
 * Client used to fetch an EmbedCodesResponse
 */
public class CombinedEmbedCodeClient {
  private final Value2<String> hubApiUrl;
  private final Value2<String> v2Path;
  private final HttpClient2 httpClient;

  @Inject
  public CombinedEmbedCodeClient(
    @Named("private.hubapi.url") Value2<String> hubApiUrl,
    @Named("cta.v2.path") Value2<String> v2Path,
    @Named("cta.http.client")  HttpClient2 httpClient
  ) {
    this.v2Path = v2Path;
    this.hubApiUrl = hubApiUrl;
    this.httpClient = httpClient;
  }

  /**
   * The URL is plain concatenation of the two configured values and the endpoint suffix, so any
   * slash between them must already be in the configuration. The guid list is the request body and
   * the hub id goes in the portalId query parameter.
   */
  public EmbedCodesResponse fetchCombinedEmbedCodes(int hubId, List<String> placementGuids) {
    HttpRequestBuilder request = HttpRequest2.newBuilder()
      .setUrl(hubApiUrl.get() + v2Path.get() + "placements/embed-codes/combined")
      .setMethod(HttpMethod.POST)
      .addParam("portalId", hubId)
      .setBody(placementGuids);

    try {
      HttpResponse2 response = httpClient.execute(request.build());
      if (response.isSuccess()) {
        return response.getAs(EmbedCodesResponse.class);
      } else if (response.getStatusCode() == 404) {
        throw new TableNotFoundException2();
      } else {
        throw new HttpException(
          response.getStatusCode(),
          response.toString()
        );
      }
    } catch (Exception e) {
      throw new HttpException("Error getting multi embed code", e);
    }
  }
}
