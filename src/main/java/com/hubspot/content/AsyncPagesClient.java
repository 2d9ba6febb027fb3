/*
 * Sends page analytics queries for a list of URL values without blocking, and turns each HTTP
 * future into a typed result future. Both typed methods go through pagesAsyncRequest, which POSTs
 * the request as JSON to a path built from the request's period. They then attach a mapping
 * function with Guava's Futures.transform. The period check runs before any request is sent, so a
 * wrong period throws straight to the caller instead of failing the future.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.List;

public class AsyncPagesClient extends AsyncAnalyticsApiClient {

  @Inject
  public AsyncPagesClient(
      final @Named("private.hubapi.url") String baseUrl,
      final @Named("hubspot.analytics.api.version") Integer apiVersion) {
    super(baseUrl, apiVersion);
  }

  /**
   * Accepts only the TOTAL period; any other period throws IllegalArgumentException before a
   * request is issued. An IOException from the mapper is rethrown unchecked through
   * Throwables.propagate, so it shows up as a failed future when the caller reads the result.
   */
  private ListenableFuture<AnalyticsData.AnalyticsResult> getPagesPointsBatchAsync(final PagesRequest request, final List<String> vids)
      throws IOException, AnalyticsClientException {
    Preconditions.checkArgument(request.getPeriod() == AnalyticsRequest.TimePeriod.TOTAL, "Use the `getPagesPointsBatch()` method if you want breakdowns over time");
    return Futures.transform(pagesAsyncRequest(request, vids), new Function<HttpResponse2, AnalyticsData.AnalyticsResult>() {
      public AnalyticsData.AnalyticsResult apply(HttpResponse2 response) {
        try {
          return resultMapper.toAnalyticsResult(response);
        } catch (IOException e) {
          throw Throwables.propagate(e);
        }
      }
    });
  }


  /**
   * Counterpart of the method above for every period except TOTAL. The response is decoded with
   * toPointsResponse instead of toAnalyticsResult.
   */
  private ListenableFuture<AnalyticsData.PointsResponse> getPagesBatchAsync(final PagesRequest request, final List<String> vids)
      throws IOException, AnalyticsClientException {
    Preconditions.checkArgument(request.getPeriod() != AnalyticsRequest.TimePeriod.TOTAL, "Use the `getPagesBatch()` method if you want rolled up counts");
    return Futures.transform(pagesAsyncRequest(request, vids), new Function<HttpResponse2, AnalyticsData.PointsResponse>() {
      public AnalyticsData.PointsResponse apply(HttpResponse2 response) {
        try {
          return resultMapper.toPointsResponse(response);
        } catch (IOException e) {
          throw Throwables.propagate(e);
        }
      }
    });
  }


  /**
   * The period value is concatenated into the path as is, without getKey. The limit is set to the
   * number of vids so one response can cover every URL passed, e.g. 3 vids give limit 3.
   */
  private ListenableFuture<HttpResponse2> pagesAsyncRequest(final PagesRequest request, final List<String> vids) throws IOException, AnalyticsClientException {
    final AnalyticsHttpSettings settings =
        AnalyticsHttpSettings.builder().path("pages/" + request.getPeriod()).method(HttpRequest2.HttpMethod.POST).contentType(HttpRequest2.ContentType2.JSON).build();
    return executeAsync(
        request.withUrls(vids).withLimit(vids.size()),
        settings
    );
  }


}
