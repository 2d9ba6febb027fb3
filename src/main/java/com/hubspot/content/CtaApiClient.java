/*
 * Fetches call-to-action metrics by joining path segments into an endpoint subpath, attaching
 * drilldowns to the request and sending it through the inherited execute. Single fetches accept
 * JSON, use the settings' default method and return the raw response. Batch methods post form data
 * and decode the body into a map of data-point lists. Convenience methods only add a drilldown and
 * then delegate to another fetch.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Joiner;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CtaApiClient extends AnalyticsApiClient {
  private static final String CTA_PATH = "cta";
  private static final String PLACEMENTS_PATH = "placements";
  private static final String BATCH_PATH = "batch";
  private static final String URL = "url";
  /**
   * skipNulls drops a null period, so CTA_PATH with a null period gives cta rather than cta/null.
   */
  private static final Joiner PATH_JOINER = Joiner.on("/").skipNulls();

  /**
   * The anonymous subclass keeps the full generic type for Jackson, which decodes a JSON object
   * whose values are arrays of data points.
   */
  private static final TypeReference<Map<String, List<AnalyticsData.AnalyticsDataPoint>>> MAP_RESPONSE_TYPE = new TypeReference<Map<String, List<AnalyticsData.AnalyticsDataPoint>>>() {};

  @Inject
  public CtaApiClient(
      @Named("private.hubapi.url") String domain,
      @Named("hubspot.analytics.api.version") Integer version
  ) {
    super(domain, version);
  }

  /*
    Fetch CTA metrics for the given request
   */
  public HttpResponse2 fetch(CtasRequest request) throws IOException, AnalyticsClientException {
    // No method is set, so the default from AnalyticsHttpSettings applies; with period total the
    // subpath is cta/total.
    ImmutableAnalyticsHttpSettings settings = ImmutableAnalyticsHttpSettings.builder()
        .setSubpath(PATH_JOINER.join(Arrays.asList(CTA_PATH, request.getPeriod())))
        .setAcceptContentType(HttpRequest2.ContentType2.JSON)
        .build();

    return execute(request, settings);
  }

  /*
    Fetch CTA metrics for the given guids
   */
  public HttpResponse2 fetchForIds(CtasRequest request, List<String> ctaGuids) throws IOException, AnalyticsClientException {
    // The GUIDs are attached as primary drilldowns, and fetch then builds the path from the
    // period.
    return fetch(request.withPrimaryDrilldowns(ctaGuids));
  }

  /*
    Fetch CTA placement metrics for the given request
   */
  public HttpResponse2 fetchPlacements(CtasRequest request) throws IOException, AnalyticsClientException {
    ImmutableAnalyticsHttpSettings settings = ImmutableAnalyticsHttpSettings.builder()
        .setSubpath(PATH_JOINER.join(Arrays.asList(CTA_PATH, PLACEMENTS_PATH, request.getPeriod())))
        .setAcceptContentType(HttpRequest2.ContentType2.JSON)
        .build();

    return execute(request, settings);
  }

  /*
    Fetch CTA placement metrics for the given url
   */
  public HttpResponse2 fetchForUrl(CtasRequest request, String url) throws IOException, AnalyticsClientException {
    // Sends to cta/placements/<period> with the url as the drilldown, whereas
    // fetchPlacementsForUrl adds a url segment to the path.
    return fetchPlacements(request.withPrimaryDrilldowns(url));
  }

  /*
    Fetches CTA placement metrics for the given page url.
   */
  public HttpResponse2 fetchPlacementsForUrl(CtasRequest request, String url) throws IOException, AnalyticsClientException {
    // With period total the subpath is cta/placements/url/total, and the page url is the primary
    // drilldown.
    ImmutableAnalyticsHttpSettings settings = ImmutableAnalyticsHttpSettings.builder()
        .setSubpath(PATH_JOINER.join(Arrays.asList(CTA_PATH, PLACEMENTS_PATH, URL, request.getPeriod())))
        .setAcceptContentType(HttpRequest2.ContentType2.JSON)
        .build();

    return execute(
        request.withPrimaryDrilldowns(url),
        settings
    );
  }

  /*
    Batch fetches placement metrics for the given guids
   */
  public Map<String, List<AnalyticsData.AnalyticsDataPoint>> batchFetchPlacements(CtasRequest request, List<String> guids) throws IOException, AnalyticsClientException {
    // Batch calls post form-encoded data, mark the request as batch and decode the JSON map; with
    // period total the path is cta/batch/placements/total.
    ImmutableAnalyticsHttpSettings settings = ImmutableAnalyticsHttpSettings.builder()
        .setSubpath(PATH_JOINER.join(Arrays.asList(CTA_PATH, BATCH_PATH, PLACEMENTS_PATH, request.getPeriod())))
        .setMethod(HttpRequest2.HttpMethod.POST)
        .setContentType(HttpRequest2.ContentType2.FORM)
        .setAcceptContentType(HttpRequest2.ContentType2.JSON)
        .build();

    return execute(
        request.withBatch(true).withPrimaryDrilldowns(guids),
        settings
    ).getAs(MAP_RESPONSE_TYPE);
  }

  /*
    Fetch CTA placement metrics for the given url, filtered by a second dimension.
  */
  public HttpResponse2 fetchPlacementsForUrlAndIdentifier(CtasRequest request, String url, String identifier) throws IOException, AnalyticsClientException {
    // The identifier is set as the secondary drilldown first, and fetchPlacementsForUrl then adds
    // the url as the primary drilldown.
    return fetchPlacementsForUrl(request.withSecondaryDrilldowns(identifier), url);
  }

  /*
    Batch fetch CTA placement metrics per page url for the given CTAs.
  */
  public Map<String, List<AnalyticsData.AnalyticsDataPoint>> batchFetchPlacementsForUrl(CtasRequest request, List<String> ctaGuids) throws IOException, AnalyticsClientException {
    // Posts and decodes the same way as batchFetchPlacements, on the path
    // cta/batch/placements/url/<period>.
    ImmutableAnalyticsHttpSettings settings = ImmutableAnalyticsHttpSettings.builder()
        .setSubpath(PATH_JOINER.join(Arrays.asList(CTA_PATH, BATCH_PATH, PLACEMENTS_PATH, URL, request.getPeriod())))
        .setMethod(HttpRequest2.HttpMethod.POST)
        .setContentType(HttpRequest2.ContentType2.FORM)
        .setAcceptContentType(HttpRequest2.ContentType2.JSON)
        .build();

    return execute(
        request.withBatch(true).withPrimaryDrilldowns(ctaGuids),
        settings
    ).getAs(MAP_RESPONSE_TYPE);
  }

  /*
    Batch fetch CTA placement metrics per page url for the given CTAs, filtered by the given url as second dimension.
   */
  public Map<String, List<AnalyticsData.AnalyticsDataPoint>> batchFetchForUrl(CtasRequest request, List<String> ctaGuids, String url) throws IOException, AnalyticsClientException {
    // The url becomes the secondary drilldown, and the CTA GUIDs become the primary ones.
    return batchFetchPlacementsForUrl(request.withSecondaryDrilldowns(url), ctaGuids);
  }

  /*
    Fetch CTA metrics for the given url
   */
  public HttpResponse2 fetchByUrl(CtasRequest request, String url) throws IOException, AnalyticsClientException {
    // Uses the path cta/url/<period>, with the url as the only primary drilldown and the default
    // method.
    ImmutableAnalyticsHttpSettings settings = ImmutableAnalyticsHttpSettings.builder()
        .setSubpath(PATH_JOINER.join(Arrays.asList(CTA_PATH, URL, request.getPeriod())))
        .setAcceptContentType(HttpRequest2.ContentType2.JSON)
        .build();

    return execute(
        request.withPrimaryDrilldowns(url),
        settings
    );
  }

  /*
    Batch fetch multiple CTA metrics per url.
   */
  public Map<String, List<AnalyticsData.AnalyticsDataPoint>> batchFetchUrls(CtasRequest request, List<String> urls) throws IOException {
    // Each url becomes a primary drilldown in a single batch post to cta/batch/url/<period>.
    ImmutableAnalyticsHttpSettings settings = ImmutableAnalyticsHttpSettings.builder()
        .setSubpath(PATH_JOINER.join(Arrays.asList(CTA_PATH, BATCH_PATH, URL, request.getPeriod())))
        .setMethod(HttpRequest2.HttpMethod.POST)
        .setContentType(HttpRequest2.ContentType2.FORM)
        .setAcceptContentType(HttpRequest2.ContentType2.JSON)
        .build();

    return execute(request.withBatch(true).withPrimaryDrilldowns(urls), settings)
        .getAs(MAP_RESPONSE_TYPE);
  }

  public Map<String, List<AnalyticsData.AnalyticsDataPoint>> fetchPlacementsUrl(CtasRequest request, String placement) throws IOException {
    // Posts form data to cta/url/placements/<period>, with url before placements in the path, and
    // decodes the JSON map; the request is sent without withBatch.
    ImmutableAnalyticsHttpSettings settings = ImmutableAnalyticsHttpSettings.builder()
        .setSubpath(PATH_JOINER.join(Arrays.asList(CTA_PATH, URL, PLACEMENTS_PATH, request.getPeriod())))
        .setMethod(HttpRequest2.HttpMethod.POST)
        .setContentType(HttpRequest2.ContentType2.FORM)
        .setAcceptContentType(HttpRequest2.ContentType2.JSON)
        .build();

    return execute(request.withPrimaryDrilldowns(placement), settings)
        .getAs(MAP_RESPONSE_TYPE);
  }
}
