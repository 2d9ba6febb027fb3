/*
 * Fetches page analytics synchronously, either for a single request as given or for a batch of URL
 * values. Each public method checks the request's period first, then calls a private builder.
 * pagesRequest keeps the default method and asks for a protobuf reply, while batchPagesRequest
 * POSTs the URLs as a form with the limit set to their count. The response becomes an
 * AnalyticsResult for TOTAL or a PointsResponse for any other period.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.List;

public class PagesClient extends AnalyticsApiClient {

  @Inject
  public PagesClient(
      final @Named("private.hubapi.url") String baseUrl,
      final @Named("hubspot.analytics.api.version") Integer apiVersion) {
    super(baseUrl, apiVersion);
  }

  /**
   * TOTAL only; any other period throws IllegalArgumentException before a call is made.
   */
  public AnalyticsData.AnalyticsResult getPagesPoints2(final PagesRequest request)
      throws IOException, AnalyticsClientException {
    Preconditions.checkArgument(request.getPeriod() == AnalyticsRequest.TimePeriod.TOTAL, "Use the `getPagesPoints()` method if you want breakdowns over time");
    HttpResponse2 response = pagesRequest(request);
    return resultMapper.toAnalyticsResult(response);
  }

  /**
   * Mirror of getPagesPoints2 for every period except TOTAL, decoding the reply as a
   * PointsResponse.
   */
  public AnalyticsData.PointsResponse getPages2(final PagesRequest request)
      throws IOException, AnalyticsClientException {
    Preconditions.checkArgument(request.getPeriod() != AnalyticsRequest.TimePeriod.TOTAL, "Use the `getPages()` method if you want rolled up counts");
    HttpResponse2 response = pagesRequest(request);
    return resultMapper.toPointsResponse(response);
  }


  /**
   * The period key becomes the last path segment, and the accept type asks for protobuf instead of
   * JSON.
   */
  private HttpResponse2 pagesRequest(final PagesRequest request) throws IOException, AnalyticsClientException {
    String timePeriod = request.getPeriod().getKey();
    final AnalyticsHttpSettings settings =
        AnalyticsHttpSettings.builder().path("pages/" + timePeriod).acceptType(HttpRequest2.ContentType2.PROTOBUF).build();
    return execute(request, settings);
  }


  /**
   * Same TOTAL check as getPagesPoints2, but the URLs in vids are set on the request before the
   * batch call.
   */
  public AnalyticsData.AnalyticsResult getPagesPointsBatch2(final PagesRequest request, final List<String> vids)
      throws IOException, AnalyticsClientException {
    Preconditions.checkArgument(request.getPeriod() == AnalyticsRequest.TimePeriod.TOTAL, "Use the `getPagesPointsBatch()` method if you want breakdowns over time");
    HttpResponse2 response = batchPagesRequest(request, vids);
    return resultMapper.toAnalyticsResult(response);
  }


  /**
   * Every period except TOTAL, with the same batch call and a PointsResponse result.
   */
  public AnalyticsData.PointsResponse getPagesBatch2(final PagesRequest request, final List<String> vids)
      throws IOException, AnalyticsClientException {
    Preconditions.checkArgument(request.getPeriod() != AnalyticsRequest.TimePeriod.TOTAL, "Use the `getPagesBatch()` method if you want rolled up counts");
    HttpResponse2 response = batchPagesRequest(request, vids);
    return resultMapper.toPointsResponse(response);
  }


  /**
   * The limit equals the number of URLs, so a list of 40 gives limit 40 and an empty list gives
   * limit 0.
   */
  private HttpResponse2 batchPagesRequest(final PagesRequest request, final List<String> vids) throws IOException, AnalyticsClientException {
    final AnalyticsHttpSettings settings =
      AnalyticsHttpSettings.builder().path("pages/" + request.getPeriod().getKey()).method(HttpRequest2.HttpMethod.POST).contentType(HttpRequest2.ContentType2.FORM).build();
    return execute(
        request.withUrls(vids).withLimit(vids.size()),
        settings
    );
  }


}
