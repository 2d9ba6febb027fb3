/*
 * Fetches event completion totals for one portal over a time range. It sends the event ids as
 * repeated d1 form values in a POST, with start and end as query parameters, and hands the
 * response to parseBreakdowns on the inherited sourcesMapper.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.AnalyticsData.AnalyticsResult;
import com.hubspot.content.HttpRequest2.HttpMethod;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

@Deprecated
public class EventCompletionsClient extends BaseAnalyticsClient {

  private static final String EVENT_COMPLETIONS_PATH = "event/completions/total";

  @Inject
  public EventCompletionsClient(@Named("private.hubapi.url") String domain,
      @Named("hubspot.analytics.api.version") Integer apiVersion,
      @Named("hapikey") String apiKey
      ) {
    super(domain, apiVersion, apiKey);
  }

  public AnalyticsResult getCompletionTotals(Integer portalId, Long start, Long end, Collection<String> eventIds) throws AnalyticsClientException, IOException {
    // start and end must both be non-null, because toString is called on each of them.
    List<String> queryParams = Lists.newArrayList("start", start.toString(), "end", end.toString());
    List<String> formParams = Lists.newArrayList();
    // Each event id adds a ("d1", id) pair, so two ids give four list entries; an empty collection
    // sends no d1 at all.
    for (String eventId : eventIds) {
      formParams.add("d1");
      formParams.add(eventId);
    }
    HttpResponse2 response = sendRequestWithLists(portalId, EVENT_COMPLETIONS_PATH, HttpMethod.POST, queryParams, formParams);
    return sourcesMapper.parseBreakdowns(response);
  }

}
