/*
 * Fetches one named total for a time range by sending a GET to totals/{total}, with start and end
 * given as alternating name, value query pairs through the inherited sendRequestWithLists.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.ArrayList;

@Deprecated
public class TotalsApi extends BaseAnalyticsClient {

  private static final String TOTALS_PATH = "totals/%s";

  @Inject
  public TotalsApi(@Named("private.hubapi.url") String baseUrl,
      @Named("hubspot.analytics.api.version") Integer apiVersion,
      @Named("hapikey") String apiKey) {
    super(baseUrl, apiVersion, apiKey);
  }

  public HttpResponse2 requestTotals(Long portalId, String total, Long startTime, Long endTime)
      throws IOException, AnalyticsClientException {
    String path = String.format(TOTALS_PATH, new Object[] { total });
    // startTime and endTime must be non-null, since toString is called on each; the total name
    // goes into the path, not the query.
    ArrayList<String> params = Lists.newArrayList(new String[] { "start", startTime.toString(), "end", endTime.toString() });
    return sendRequestWithLists(Integer.valueOf(portalId.intValue()), path, HttpRequest2.HttpMethod.GET, params, null);
  }
}
