/*
 * Posts an events request to the completions total path, with the given form GUIDs as its primary
 * drilldown list, and hands the response to the injected parser for breakdown parsing.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Collection;

public class CompletionsApiClient extends AnalyticsApiClient {

  private static final String COMPLETIONS_PATH = "event/completions/total";

  @Inject
  public CompletionsApiClient(
      @Named("private.hubapi.url") String domain,
      @Named("hubspot.analytics.api.version") Integer version
  ) {
    super(domain, version);
  }

  public AnalyticsData.AnalyticsResult fetchCompletions(EventsRequest eventsRequest, Collection<String> formGuids) throws AnalyticsClientException, IOException {
    ImmutableAnalyticsHttpSettings httpSettings = ImmutableAnalyticsHttpSettings.builder()
        .setSubpath(COMPLETIONS_PATH)
        .setMethod(HttpRequest2.HttpMethod.POST)
        .build();

    // execute does not throw on a 404, so such a response also reaches parseBreakdowns.
    HttpResponse2 response = execute(eventsRequest.withPrimaryDrilldownList(formGuids), httpSettings);
    return resultMapper.parseBreakdowns(response);
  }
}
