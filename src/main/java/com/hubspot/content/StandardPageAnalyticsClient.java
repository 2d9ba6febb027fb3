/*
 * Fetches standard-page totals with one GET to standard-pages/total and maps the response through
 * sourcesMapper. It shares the base client's request helpers and builds its parameter list by
 * hand.
 */
package com.hubspot.content;

import static com.hubspot.content.HttpRequest2.ContentType2.JSON;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.AnalyticsData.AnalyticsResult;
import com.hubspot.content.HttpRequest2.HttpMethod;

import java.io.IOException;
import java.util.List;

@Deprecated
public class StandardPageAnalyticsClient extends BaseAnalyticsClient {

  @Inject
  public StandardPageAnalyticsClient(
      @Named("private.hubapi.url") String hubApiUrl,
      @Named("hubspot.analytics.api.version") Integer apiVesion,
      @Named("hapikey") String hapikey) {
    super(hubApiUrl, apiVesion, hapikey);
  }

  public AnalyticsResult getStandardPageTotals(int portalId, int start, int end, String sort, String sortDir, int limit, int offset, boolean includeOverallBreakdown, List<String> pageIds) throws AnalyticsClientException, IOException {
    // The parameter list alternates key and value. The ints and the flag are turned into strings,
    // while sort and sortDir are used as given.
    List<String> params = Lists.newArrayList(
                                             new String[]{"start", String.valueOf(start),
                                                          "end", String.valueOf(end),
                                                          "sort", sort,
                                                          "sortDir", sortDir,
                                                          "limit", String.valueOf(limit),
                                                          "offset", String.valueOf(offset),
                                                          "includeOverallBreakdown", String.valueOf(includeOverallBreakdown)});

    // pageIds must be non-null. Each id adds its own pageId pair, so the key repeats.
    for (String pageId : pageIds) {
      params.add("pageId");
      params.add(pageId);
    }
    // A null filter list is passed, and the response is mapped without an isError check here.
    HttpResponse2 response = sendRequestWithListsAndFilter(portalId, "standard-pages/total", HttpMethod.GET, params, null, JSON);
    return sourcesMapper.toAnalyticsResult(response);
  }

}
