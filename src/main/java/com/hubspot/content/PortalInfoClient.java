/*
 * Fetches portal info with one GET to the configured base URL and path plus portal-info, sending
 * the portal id and the configured key as query parameters. A success is mapped onto PortalInfo, a
 * 404 becomes an absent Optional, and any other status throws a RuntimeException carrying the
 * status code and the body.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;
import com.yammer.metrics.annotation.Timed;

import java.io.IOException;

/**
 * Client used to fetch portal info
 */
public class PortalInfoClient {
  private final Value2<String> hapiKey;
  private final Value2<String> hubApiUrl;
  private final Value2<String> v2Path;
  private final HttpClient2 httpClient;

  private static final String ctaBaseUrlV2Name = "cta.base.url.v2";
  private static final String hapiKeyName = "hubauth.hapikey";
  
  @Inject
  public PortalInfoClient(
    @Named(hapiKeyName) Value2<String> hapiKey,
    @Named("private.hubapi.url") Value2<String> hubApiUrl,
    @Named("cta.v2.path") Value2<String> v2Path,
    @Named(CtaGuiceModule.httpClientName)  HttpClient2 httpClient
  ) {
    this.hapiKey = hapiKey;
    this.hubApiUrl = hubApiUrl;
    this.v2Path = v2Path;
    this.httpClient = httpClient;
  }

  @Timed
  public Optional<PortalInfo> getPortalInfo(int portalId) throws IOException {
    HttpRequestBuilder request = HttpRequest2.newBuilder()
      .setUrl(String.format("%s%sportal-info", this.hubApiUrl.get(), this.v2Path.get()))
      .setMethod(HttpMethod.GET)
      .addParam("portalId", portalId)
      .addParam("hapikey", this.hapiKey.get());

    HttpResponse2 response = this.httpClient.execute(request.build());

    if (response.isSuccess()) {
      return Optional.of(response.getAs(PortalInfo.class));
    } else if (response.getStatusCode() == 404) {
      return Optional.absent();
    } else {
      throw new RuntimeException(
          String.format(
              "Unexpected error code while calling the PortalInfo API: statusCode=%s, message=%s",
              response.getStatusCode(),
              response.getAsString()));
    }
  }
}
