/*
 * Loads help tabs together with their landing page analytics, and exposes the total and batch
 * landing page endpoints those lookups rely on. getAllHelpTabs first fetches a map from tab id to
 * LandingPage. It then asks getLandingPagePoints for TOTAL points in groups of 25 ids, pairs each
 * point with its tab by breakdown value, and returns the tabs in their natural sort order.
 * Separate single-portal helpers fetch chosen tabs or clear the tab cache, using requests built
 * inside the method.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HelpTabsClient extends AnalyticsApiClient {

  /**
   * Jackson type token for decoding a JSON object keyed by tab id into LandingPage values. Shared
   * by getAllHelpTabs and getHelpTabs.
   */
  private final static TypeReference<Map<String, LandingPage>> tabsTypeReference = new TypeReference<Map<String, LandingPage>>() {};

  /**
   * Matches a data point whose breakdown string equals the given tab id. Used with Iterables.find
   * to pair points with tabs.
   */
  class TabIdPredicate implements Predicate<AnalyticsData.AnalyticsDataPoint> {
    private String tabId;

    private TabIdPredicate(final String tabId) {
      this.tabId = tabId;
    }
    @Override
    public boolean apply(final AnalyticsData.AnalyticsDataPoint dp) {
      return dp.getBreakdown().equals(tabId);
    }
  }


  @Inject
  public HelpTabsClient(
      final @Named("private.hubapi.url") String baseUrl,
      final @Named("hubspot.analytics.api.version") Integer apiVersion) {
    super(baseUrl, apiVersion);
  }

  /**
   * Only TOTAL passes. The request goes to landing-pages/total with a JSON content type and needs
   * no page ids.
   */
  public AnalyticsData.AnalyticsResult getLandingPagePoints(final PagesRequest request) throws AnalyticsClientException, IOException {
    Preconditions.checkArgument(request.getPeriod() == AnalyticsRequest.TimePeriod.TOTAL, "Use the `getBatchLandingPagePoints()` method if you want breakdowns over time");
    return resultMapper.toAnalyticsResult(totalRequest(request));
  }

  /**
   * TOTAL-only like the method above, but it goes through the batch endpoint, which requires page
   * ids.
   */
  public AnalyticsData.AnalyticsResult getBatchLandingPagePoints2(final PagesRequest request) throws AnalyticsClientException, IOException {
    Preconditions.checkArgument(request.getPeriod() == AnalyticsRequest.TimePeriod.TOTAL, "Use the `getBatchLandingPagePoints()` method if you want breakdowns over time");
    return resultMapper.toAnalyticsResult(batchRequest(request));
  }

  /**
   * Accepts every period except TOTAL and decodes the batch response as a PointsResponse.
   */
  public AnalyticsData.PointsResponse getBatchLandingPageTotals2(final PagesRequest request) throws AnalyticsClientException, IOException {
    Preconditions.checkArgument(request.getPeriod() != AnalyticsRequest.TimePeriod.TOTAL, "Use the `getBatchLandingPageTotals()` method if you want rolled up counts");
    return resultMapper.toPointsResponse(batchRequest(request));
  }

  /**
   * An empty page id list fails here before any call. The period key becomes the final path
   * segment, and the ids travel in a POSTed form.
   */
  private HttpResponse2 batchRequest(final PagesRequest request) throws IOException, AnalyticsClientException {
    Preconditions.checkArgument(!request.getPageIds().isEmpty(), "Page IDs are required for a batch call");
    String timePeriod = request.getPeriod().getKey();
    final AnalyticsHttpSettings settings =
        AnalyticsHttpSettings.builder()
                                      .path("landing-pages/batch/" + timePeriod)
                                      .method(HttpRequest2.HttpMethod.POST)
                                      .contentType(HttpRequest2.ContentType2.FORM)
              .build();
    return execute(request, settings);
  }

  /**
   * The path carries no period, so the period check is left to the calling methods.
   */
  private HttpResponse2 totalRequest(final PagesRequest request) throws IOException, AnalyticsClientException {
    final AnalyticsHttpSettings settings = AnalyticsHttpSettings.builder().path("landing-pages/total").contentType(HttpRequest2.ContentType2.JSON).build();
    return execute(request, settings);
  }

  /**
   * Works in three steps: the tab map is fetched with the caller's request, points are loaded in
   * chunks, and each tab is then given its point.
   */
  public List<LandingPage> getAllHelpTabs(final PagesRequest request) throws AnalyticsClientException, IOException {
    final AnalyticsHttpSettings settings =
        AnalyticsHttpSettings.builder().path("help/tabs/all").contentType(HttpRequest2.ContentType2.JSON).build();
    final Map<String, LandingPage> tabs = execute(request, settings).getAs(tabsTypeReference);
    final List<AnalyticsData.AnalyticsDataPoint> allPoints = Lists.newArrayList();
    // fetch points in chunks of 25 tab ids
    for (List<String> partition : Lists.partition(Lists.newArrayList(tabs.keySet()), 25)) {
      // Each chunk reuses the caller's request with its page ids replaced, so its period must be
      // TOTAL or getLandingPagePoints throws. With 60 tabs this makes three calls for 25, 25 and
      // 10 ids; an empty tab map makes no calls.
      allPoints.addAll(getLandingPagePoints(request.withPageIds(partition))
                           .getData()
                           .getPointsList());
    }
    // A tab with no matching point gets the default instance rather than null, so setBreakdown
    // always receives a value. If several points share a tab id, the first one found wins.
    for (Map.Entry<String, LandingPage> entry : tabs.entrySet()) {
      AnalyticsData.AnalyticsDataPoint point = Iterables.find(allPoints, new TabIdPredicate(entry.getKey()), AnalyticsData.AnalyticsDataPoint.getDefaultInstance());
      entry.getValue().setBreakdown(point);
    }
    // The order comes from LandingPage's Comparable implementation; the map's own iteration order
    // is not kept.
    List<LandingPage> allTabs = Lists.newArrayList(tabs.values());
    Collections.sort(allTabs);
    return allTabs;
  }

  /**
   * Builds its own request with the legacy flag and content type details set, and returns the
   * decoded map as is, without attaching analytics points.
   */
  public Map<String,LandingPage> getHelpTabs(final int portalId, final List<String> tabIds) throws AnalyticsClientException, IOException {
    final AnalyticsHttpSettings settings =
        AnalyticsHttpSettings.builder().path("help/tabs").contentType(HttpRequest2.ContentType2.JSON).build();
    return execute(PagesRequest.builder().setPortalId(portalId).setIsLegacy(true).setPageIds(tabIds).setWithContentTypeIncludeDetails(true).build(), settings)
        .getAs(tabsTypeReference);
  }

  /**
   * Returns the raw response instead of decoding it. The request carries only the portal id.
   */
  public HttpResponse2 clearHelpTabsCache(final int portalId) throws AnalyticsClientException, IOException {
    AnalyticsHttpSettings settings = AnalyticsHttpSettings.builder().path("help/tabs/clear-cache").contentType(HttpRequest2.ContentType2.JSON).build();
    return execute(PagesRequest.builder().setPortalId(portalId).build(), settings);
  }

}
