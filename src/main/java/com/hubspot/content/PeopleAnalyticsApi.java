/*
 * Fetches per-visitor analytics from a people/{vid or email}/{endpoint} path and binds the JSON
 * body with mapper. Both public methods share one private builder and differ only in the vidsOnly
 * flag they pass and the type they read: false gives a PeopleAnalyticsResponse, true a
 * PeopleVidsResponse. The builder flattens every query parameter into one alternating name, value
 * list and may rewrite the endpoint when a page id is given.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.google.seventeen.common.collect.Lists;
import com.hubspot.content.HttpRequest2.HttpMethod;

import java.io.IOException;
import java.util.List;

@Deprecated
public class PeopleAnalyticsApi extends BaseAnalyticsClient {

  /**
   * The first %s takes the visitor id or email, the second the endpoint; vid 123 with endpoint
   * summary gives people/123/summary.
   */
  private static final String PATH = "people/%s/%s";

  @Inject
  public PeopleAnalyticsApi(@Named("private.hubapi.url") String baseUrl,
                            @Named("hubspot.analytics.api.version") Integer apiVersion,
                            @Named("hapikey") String apiKey) {
    super(baseUrl, apiVersion, apiKey);
  }

  public PeopleAnalyticsResponse getPeopleAnalytics(Integer
          portalId,
                                     String visitorId,
                                     String endpoint,
                                     Long startTime,
                                     Long endTime,
                                     int offset,
                                     int limit,
                                     Optional<String> d1,
                                     Optional<String> d2,
                                     Optional<String> subdomain,
                                     Optional<String> pageId) throws IOException, AnalyticsClientException {

    // If the body does not bind to PeopleAnalyticsResponse, readValue throws an IOException
    // subclass.
    HttpResponse2 httpResponse = buildPeopleRequest(portalId, visitorId, endpoint, startTime, endTime, offset, limit, false, d1, d2, subdomain, pageId);
    return mapper.readValue(httpResponse.getAsString(), PeopleAnalyticsResponse.class);

  }

  public PeopleVidsResponse getPeopleVids(Integer portalId,
                             String rootVid,
                             String endpoint,
                             Long startTime,
                             Long endTime,
                             int offset,
                             int limit,
                             Optional<String> d1,
                             Optional<String> d2,
                             Optional<String> subdomain,
                             Optional<String> pageId) throws IOException, AnalyticsClientException {
    // Same request as getPeopleAnalytics except that vidsOnly is true and rootVid fills the first
    // path slot.
    HttpResponse2 httpResponse = buildPeopleRequest(portalId, rootVid, endpoint, startTime, endTime, offset, limit, true, d1, d2, subdomain, pageId);
    return mapper.readValue(httpResponse.getAsString(), PeopleVidsResponse.class);
  }
  
  private HttpResponse2 buildPeopleRequest(Integer portalId,
                                              String vidOrEmail,
                                              String endpoint,
                                              Long startTime,
                                              Long endTime,
                                              int offset,
                                              int limit,
                                              Boolean vidsOnly,
                                              Optional<String> d1,
                                              Optional<String> d2,
                                              Optional<String> subdomain,
                                              Optional<String> pageId) throws IOException, AnalyticsClientException {

    // Names and values alternate, starting with five pairs sent on every call; startTime and
    // endTime must be non-null or toString throws NullPointerException. Each optional below adds
    // its pair only when present, in the order d1, d2, subdomain, pageId.
    List<String> params = Lists.newArrayList("start", startTime.toString(), "end", endTime.toString(),
        "offset", String.valueOf(offset), "limit", String.valueOf(limit), "vidsOnly", vidsOnly.toString());
    if (d1.isPresent()) {
      params.add("d1");
      params.add(d1.get());
    }
    if (d2.isPresent()) {
      params.add("d2");
      params.add(d2.get());
    }
    if (subdomain.isPresent()) {
      params.add("subdomain");
      params.add(subdomain.get());
    }
    // A page id is placed in one of two ways: summary is first renamed to landing-pages, and
    // landing-pages takes the id as a path segment (summary with page 42 becomes
    // people/{vid}/landing-pages/42); any other endpoint keeps its path and sends pageId as a
    // query pair. endpoint must be non-null here because equals is called on it.
    if (pageId.isPresent()) {
      if (endpoint.equals("summary")) {
        endpoint = "landing-pages";
      }
      if (endpoint.equals("landing-pages")) {
        endpoint += "/" + pageId.get();
      } else {
        params.add("pageId");
        params.add(pageId.get());
      }
    }

    return sendRequestWithList(portalId, String.format(PATH, vidOrEmail, endpoint), HttpMethod.GET, params);
  }

}
