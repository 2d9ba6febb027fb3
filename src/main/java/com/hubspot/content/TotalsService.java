/*
 * Fetches totals analytics for a TotalsRequest through one of two entry points, chosen by the
 * request's period: rolled-up counts when it is TOTAL, period-by-period points otherwise. Each
 * entry point checks the period, then calls buildRequest, which sends the request through the
 * inherited execute, and maps the response with resultMapper.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;

public class TotalsService extends AnalyticsApiClient {
  private static final String TOTALS_PATH = "totals/%s";

  @Inject
  public TotalsService(
      @Named("private.hubapi.url") String HUBAPI_URL,
      @Named("hubspot.analytics.api.version") Integer API_VERSION)
  {
    super(HUBAPI_URL, API_VERSION);
  }

  /**
   * Get the rolled up counts (no period breakdowns).
   */
  public AnalyticsData.AnalyticsResult getTotals2(TotalsRequest request) throws AnalyticsClientException, IOException {
    // Rejects any other period with IllegalArgumentException before any HTTP call is made.
    Preconditions.checkArgument(request.getPeriod() == AnalyticsRequest.TimePeriod.TOTAL, "Use the `getPoints()` method if you want breakdowns over time");
    HttpResponse2 res = buildRequest(request);
    return resultMapper.toAnalyticsResult(res);
  }

  /**
   * Get counts broken down by period.
   */
  public AnalyticsData.PointsResponse getPoints2(TotalsRequest request) throws AnalyticsClientException, IOException {
    Preconditions.checkArgument(request.getPeriod() != AnalyticsRequest.TimePeriod.TOTAL, "Use the `getTotals()` method if you want rolled up counts");

    HttpResponse2 res = buildRequest(request);
    return resultMapper.toPointsResponse(res);
  }

  private HttpResponse2 buildRequest(TotalsRequest request) throws IOException, AnalyticsClientException {
    
    // The period's key fills the %s, so a key k gives the path "totals/k".
    String path = String.format(TOTALS_PATH, request.getPeriod().getKey());

    AnalyticsHttpSettings config = AnalyticsHttpSettings.builder()
        .path(path)
        .build();

    return execute(request, config);
  }
}
