/*
 * Reads landing pages ("tabs") and their analytics totals through the BaseAnalyticsClient request
 * helpers. listTabs loads every tab as an id-to-page map and requests totals in batches of 25 ids.
 * It attaches each tab's matching breakdown, or a default instance when there is none, and returns
 * the tabs sorted. The other methods build flat parameter lists of alternating keys and values for
 * the landing-pages/total and help/tabs endpoints. Responses are read either through sourcesMapper
 * or by hand in parseBreakdowns. Of the request paths, only fetchBreakdowns checks isError before
 * parsing.
 */
package com.hubspot.content;

import static com.hubspot.content.HttpRequest2.ContentType2.JSON;
import static com.hubspot.content.HttpRequest2.HttpMethod.GET;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.AnalyticsData.AnalyticsDataPoint;
import com.hubspot.content.AnalyticsData.AnalyticsResult;
import com.hubspot.content.HttpRequest2.HttpMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@Deprecated
public class LandingPageClient extends BaseAnalyticsClient {

  /**
   * Deserializes a JSON object of tab id to LandingPage. listTabs and getTabs both use it.
   */
  private static final TypeReference<Map<String, LandingPage>> TABS_TYPE_REFERENCE = new TypeReference<Map<String, LandingPage>>(){};

  /**
   * Predicate used with Iterables.find to pick the data point whose breakdown string exactly
   * equals one tab id.
   */
  class BreakdownIdMatcher implements Predicate<AnalyticsDataPoint>{
    private String pageId;
    private BreakdownIdMatcher(String pageId){
      this.pageId = pageId;
    }
    @Override
    public boolean apply(AnalyticsDataPoint point) {
      return point.getBreakdown().equals(pageId);
    }
  }

  @Inject
  public LandingPageClient(
      @Named("private.hubapi.url") String hubApiUrl,
      @Named("hubspot.analytics.api.version") Integer apiVesion,
      @Named("hapikey") String hapikey) {
    super(hubApiUrl, apiVesion, hapikey);
  }

  public List<LandingPage> listTabs(Integer portalId, Long startDate, Long endDate) throws AnalyticsClientException, IOException {

    // The map keys are the tab ids, which are later sent as pageId values and matched against
    // breakdown strings.
    Map<String, LandingPage> idToTab = sendRequest(portalId, "help/tabs/all", GET, JSON).getAs(TABS_TYPE_REFERENCE);

    List<AnalyticsDataPoint> breakdowns = Lists.newArrayList();

    // Lists.partition splits the ids into sublists of at most 25. For example, 60 ids give
    // requests of 25, 25 and 10. Each request asks for a limit equal to its batch size. An empty
    // map sends no totals requests.
    for (List<String> batch : Lists.partition(Lists.newArrayList(idToTab.keySet()), 25))
      breakdowns.addAll(fetchPageTotals(portalId, startDate, endDate, batch).getTotals().getBreakdownsList());

    for (Map.Entry<String, LandingPage> entry : idToTab.entrySet()) {
      // find returns the first matching point or the default instance, so every tab gets a
      // breakdown. The search is linear per tab.
      AnalyticsDataPoint breakdown = Iterables.find(breakdowns, new BreakdownIdMatcher(entry.getKey()), AnalyticsDataPoint.getDefaultInstance());
      // This sets the breakdown on the LandingPage objects held in the map, which are the ones
      // returned below.
      entry.getValue().setBreakdown(breakdown);
    }

    List<LandingPage> tabs = Lists.newArrayList(idToTab.values());
    // The order comes from LandingPage's own compareTo, so LandingPage must be Comparable.
    Collections.sort(tabs);

    return tabs;
  }

  /**
   * Sends the ids as repeated pageId pairs with limit set to their count. The response goes
   * straight to sourcesMapper, without the isError check that fetchBreakdowns makes.
   */
  private AnalyticsResult fetchPageTotals(Integer portalId, Long startDate, Long endDate, Collection<String> pageIds) throws AnalyticsClientException, IOException {
    List<String> params = Lists.newArrayList(
                                             new String[]{"start", startDate.toString(),
                                                          "end", endDate.toString(),
                                                          "limit", String.valueOf(pageIds.size())});

    for (String pageId : pageIds) {
      params.add("pageId");
      params.add(pageId);
    }

    HttpResponse2 response = sendRequestWithListsAndFilter(portalId, "landing-pages/total", GET, params, null, JSON);
    return sourcesMapper.toAnalyticsResult(response);
  }

  /**
   * Runs a GET request to get breakdowns.
   */
  public List<AnalyticsDataPoint> listBreakdowns(Integer portalId,
                                                 Long startDate,
                                                 Long endDate,
                                                 List<Integer> tabIds,
                                                 boolean includeRawViews) throws IOException, AnalyticsClientException {
    // Pairs are added as key then value, keeping the list's even-length, alternating layout.
    List<String> params = Lists.newArrayList();
    params.add("start"); params.add(startDate.toString());
    params.add("end"); params.add(endDate.toString());

    if (includeRawViews) {
      params.add("includeField");
      params.add("rawViews");
    }

    // Unlike fetchPageTotals, the ids are joined into one comma-separated pageId value. For
    // example, [3, 7] sends pageId "3,7" and limit "2". With null or empty tabIds, neither pageId
    // nor limit is sent.
    if (tabIds != null && !tabIds.isEmpty()) {
      params.add("pageId");
      params.add(Joiner.on(",").join(tabIds));

      params.add("limit");
      params.add(String.valueOf(tabIds.size()));
    }

    // An empty filter list is passed here, where the other calls in this class pass null.
    return fetchBreakdowns(portalId, params, Collections.<String>emptyList(), GET);
  }

  public AnalyticsResult getLandingPageTotals(int portalId,
                                              int start,
                                              int end,
                                              String sort,
                                              String sortDir,
                                              int limit,
                                              int offset,
                                              boolean includeOverallBreakdown,
                                              List<String> pageIds) throws AnalyticsClientException, IOException {

    // The ints are turned into strings, while sort and sortDir are used as given.
    // includeOverallBreakdown is sent as "true" or "false".
    List<String> params = Lists.newArrayList(
                                             new String[]{"start", String.valueOf(start),
                                                          "end", String.valueOf(end),
                                                          "sort", sort,
                                                          "sortDir", sortDir,
                                                          "limit", String.valueOf(limit),
                                                          "offset", String.valueOf(offset),
                                                          "includeOverallBreakdown", String.valueOf(includeOverallBreakdown)});

    // pageIds must be non-null. Each id adds its own pageId pair, so one key repeats.
    for (String pageId : pageIds) {
      params.add("pageId");
      params.add(pageId);
    }

    HttpResponse2 response = sendRequestWithListsAndFilter(portalId, "landing-pages/total", HttpMethod.GET, params, null, JSON);
    return sourcesMapper.toAnalyticsResult(response);
  }

  /**
   * Runs a request to the analytics API to fetch breakdowns
   */
  private List<AnalyticsDataPoint> fetchBreakdowns(Integer portalId, List<String> params, List<String> filters, HttpMethod httpMethod) throws IOException, AnalyticsClientException {
    HttpResponse2 response = sendRequestWithListsAndFilter(portalId, "landing-pages/total", httpMethod, params, filters, JSON);
    // The error check comes first so that parseBreakdowns only sees responses that are not errors.
    // It throws with the status code and body text.
    if (response.isError())
      throw new AnalyticsClientException(response.getStatusCode(), response.getAsString());
    return parseBreakdowns(response);
  }

  /**
   * Takes a response from the server and parses the JSON into a list of breakdown objects
   */
  private List<AnalyticsDataPoint> parseBreakdowns(HttpResponse2 response) {
    // Throws IllegalStateException for any response that isSuccess does not accept.
    Preconditions.checkState(response.isSuccess());

    // A response without a "breakdowns" field yields an empty list.
    JsonNode breakdownsNode = response.getAsJsonNode().get("breakdowns");
    List<AnalyticsDataPoint> breakdowns = Lists.newArrayList();
    if (breakdownsNode != null)
      for (JsonNode breakdown : breakdownsNode) {

        // path returns a missing node rather than null, whose asText is "". So the breakdown is
        // set even when the field is absent.
        AnalyticsDataPoint.Builder builder = AnalyticsDataPoint.newBuilder().setBreakdown(breakdown.path("breakdown").asText());

        if (breakdown.has("breakdown"))
          builder.setBreakdown(breakdown.get("breakdown").textValue());
        if (breakdown.has("meta"))
          builder.setMeta(breakdown.get("meta").textValue());

        // Each count is set only when its field is present, leaving the builder's value otherwise.
        if (breakdown.has("rawViews"))
          builder.setRawViews(breakdown.get("rawViews").longValue());
        if (breakdown.has("submissions"))
          builder.setSubmissions(breakdown.get("submissions").longValue());
        if (breakdown.has("leads"))
          builder.setLeads(breakdown.get("leads").longValue());
        if (breakdown.has("contacts"))
          builder.setContacts(breakdown.get("contacts").longValue());
        if (breakdown.has("customers"))
          builder.setCustomers(breakdown.get("customers").longValue());
        if (breakdown.has("opportunities"))
          builder.setOpportunities(breakdown.get("opportunities").longValue());

        breakdowns.add(builder.build());
      }
    return breakdowns;
  }

  /**
   * Returns the raw response, with no error check.
   */
  public HttpResponse2 clearCache(Integer portalId) throws AnalyticsClientException, IOException {
    return sendRequest(portalId, "help/tabs/clear-cache", GET, JSON);
  }

  public Map<String, LandingPage> getTabs(int portalId, List<String> tabIds) throws AnalyticsClientException, IOException {
    List<String> params = new ArrayList<String>();
    // Deleted tabs are always requested as well, and each requested id is sent as its own tabId
    // pair.
    params.add("includeDeleted");
    params.add("true");
    for (String tabId : tabIds) {
      params.add("tabId");
      params.add(tabId);
    }
    HttpResponse2 response = sendRequestWithListsAndFilter(portalId, "help/tabs", HttpMethod.GET, params, null, JSON);
    // The body is read as a tab map without checking isError first.
    return response.getAs(TABS_TYPE_REFERENCE);
  }

}
