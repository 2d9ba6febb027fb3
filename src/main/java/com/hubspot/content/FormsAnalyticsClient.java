package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;

public class FormsAnalyticsClient extends AnalyticsApiClient {

  private static final String FORMS_PATH = "forms/";

  @Inject
  public FormsAnalyticsClient(@Named("private.hubapi.url") String host, @Named("hubspot.analytics.api.version") Integer version) {
    super(host, version);
  }

  /**
   * Fetches rolled-up form counts. The request must use the TOTAL granularity.
   *
   * @return Analytics stats with a single row of aggregates
   *
   */
  public AnalyticsData.AnalyticsResult getForms2(FormsRequest request) throws AnalyticsClientException, IOException {
    // TOTAL gives a single row of aggregates. Any other granularity is rejected with
    // IllegalArgumentException.
    Preconditions.checkArgument(request.getGranularity() == AnalyticsRequest.TimePeriod.TOTAL,
        "Use the `getFormsPoints()` method if you want breakdowns over time");
    return resultMapper.toAnalyticsResult(buildRequest(request));
  }

  /**
   * Fetches form counts broken down over time by the request's granularity.
   * The request must not use the TOTAL granularity.
   *
   * @return Analytics stats with a full series of rows to graph over time
   *
   */
  public AnalyticsData.PointsResponse getFormsPoints2(FormsRequest request) throws AnalyticsClientException, IOException {
    // The opposite check to getForms2: TOTAL is rejected with IllegalArgumentException.
    Preconditions.checkArgument(request.getGranularity() != AnalyticsRequest.TimePeriod.TOTAL,
        "Use the `getForms()` method if you want rolled up counts");
    return resultMapper.toPointsResponse(buildRequest(request));
  }


  private HttpResponse2 buildRequest(FormsRequest request) throws AnalyticsClientException, IOException {
    // The path is "forms/" followed by the granularity key, so each granularity reaches its own
    // endpoint.
    return execute(
        request,
        AnalyticsHttpSettings.builder()
          .path(FORMS_PATH + request.getGranularity().getKey())
          .build()
    );
  }

}
