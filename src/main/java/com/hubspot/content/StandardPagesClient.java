/*
 * Requests total analytics for standard pages with a JSON content type and maps the response into
 * an AnalyticsResult.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;

public class StandardPagesClient extends AnalyticsApiClient {

  @Inject
  public StandardPagesClient(
      final @Named("private.hubapi.url") String baseUrl,
      final @Named("hubspot.analytics.api.version") Integer apiVersion) {
    super(baseUrl, apiVersion);
  }

  /**
   * Unlike the other page clients, it makes no period check; the request goes to
   * standard-pages/total as given.
   */
  public AnalyticsData.AnalyticsResult getStandardPagesPoints(final PagesRequest request) throws AnalyticsClientException, IOException {
    final HttpResponse2 response = execute(request, AnalyticsHttpSettings.builder().path("standard-pages/total").contentType(HttpRequest2.ContentType2.JSON).build());
    return resultMapper.toAnalyticsResult(response);
  }


}
