/*
 * Fetches subscription points for a request's period by building a subscriptions/<period> path and
 * running it through the inherited execute and resultMapper.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;

public class SubscriptionsApi extends AnalyticsApiClient {

  @Inject
  public SubscriptionsApi(@Named("private.hubapi.url") String baseUrl, @Named("hubspot.analytics.api.version") Integer version) {
    super(baseUrl, version);
  }

  /**
   * Get subscription points for the request's period.
   */
  public AnalyticsData.PointsResponse getSubscriptions (SubscriptionsRequest request) throws
    IOException, AnalyticsClientException {
    // The period is formatted with %s, so its toString() forms the path, whereas the sources paths
    // use the period's getKey().
    AnalyticsHttpSettings settings = AnalyticsHttpSettings.builder().path(String.format("subscriptions/%s", request.getPeriod())).build();
    HttpResponse2 response = execute(request, settings);

    return resultMapper.toPointsResponse(response);
  }
}
