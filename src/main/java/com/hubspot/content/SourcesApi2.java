/*
 * Wraps the analytics sources endpoints: each report call builds a path of the form
 * sources/<report short name>/<period key>, runs it through the inherited execute method, and
 * turns the response into results with the shared resultMapper. Rolled-up totals and time-series
 * points are split by the request's period: TOTAL goes to the totals or batch calls, and any other
 * period goes to the points call. The visit-source lookup skips execute and builds its own JSON
 * request against the httpClient and endpoint.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class SourcesApi2 extends AnalyticsApiClient {
  private static final String SOURCES_PATH = "sources";

  @Inject
  public SourcesApi2(@Named("private.hubapi.url") String baseUrl, @Named("hubspot.analytics.api.version") Integer version) {
    super(baseUrl, version);
  }

  public AnalyticsData.AnalyticsResult getSources2(SourcesRequest request) throws IOException, AnalyticsClientException {
    // Fails with IllegalArgumentException before any HTTP call when the period is not TOTAL, so
    // this call only ever maps rolled-up counts.
    Preconditions.checkArgument(request.getPeriod() == AnalyticsRequest.TimePeriod.TOTAL, "Use the `getSourcesPoints()` method if you want breakdowns over time");

    HttpResponse2 response = buildRequest(request);

    return resultMapper.toAnalyticsResult(response);
  }

  public AnalyticsData.PointsResponse getSourcesPoints2(SourcesRequest request) throws IOException, AnalyticsClientException {
    // This is the mirror of the totals guard: a TOTAL period is rejected here, so a period reaches
    // the server through only one of the two calls.
    Preconditions.checkArgument(request.getPeriod() != AnalyticsRequest.TimePeriod.TOTAL, "Use the `getSources()` method if you want rolled up counts");

    HttpResponse2 response = buildRequest(request);

    return resultMapper.toPointsResponse(response);
  }

  private HttpResponse2 buildRequest(SourcesRequest request) throws IOException, AnalyticsClientException {
    // Only the path is set, so the method and content type come from the builder's defaults,
    // unlike the batch call.
    AnalyticsHttpSettings settings = AnalyticsHttpSettings.builder().path(buildPath(request)).build();

    return execute(request, settings);
  }

  public AnalyticsData.AnalyticsResult getSourcesBatch(SourcesRequest request) throws IOException, AnalyticsClientException {
    Preconditions.checkArgument(request.getPeriod() == AnalyticsRequest.TimePeriod.TOTAL, "Only total is supported in the batch endpoint");

    AnalyticsHttpSettings settings = AnalyticsHttpSettings.builder()
      .path(buildPath(request))
      .method(HttpRequest2.HttpMethod.POST)
      .contentType(HttpRequest2.ContentType2.FORM)
      .build();

    // The path is built from the original request, but the request sent is the copy marked as
    // batch.
    HttpResponse2 response = execute(request.withBatch(true), settings);

    return resultMapper.toAnalyticsResult(response);
  }

  public SourceRule getVisitSource(int portalId, Optional<String> url, Optional<String> referrer) throws AnalyticsClientException {
    HttpRequest2.HttpRequestBuilder builder = HttpRequest2.newBuilder()
      .setContentType(HttpRequest2.ContentType2.JSON)
      .addQueryParam("portalId", portalId)
      .setUrl(endpoint.buildUrl(String.format("%s/%s", SOURCES_PATH, "visit-source")));

    // An empty Optional adds no parameter at all, rather than an empty value.
    url.ifPresent((v) -> builder.addParam("url",v));
    referrer.ifPresent((v) -> builder.addParam("referrer", v));

    // IOException is wrapped, so callers of this method only have to handle
    // AnalyticsClientException.
    try {
      return httpClient.execute(builder.build()).getAs(SourceRule.class);
    } catch (IOException e) {
      throw new AnalyticsClientException(e);
    }
  }

  private String buildPath(SourcesRequest request) {
    // Guava's Joiner throws NullPointerException if the short name or period key is null.
    return Joiner.on("/").join(Arrays.asList(SOURCES_PATH, request.getReportType().getShortName(), request.getPeriod().getKey()));
  }
}
