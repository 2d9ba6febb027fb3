/*
 * Synchronous client for page analytics totals and per-frequency series. Each public method gets
 * parameter builders from QueryParamsFactory and sends them through executeRequest. executeRequest
 * calls sendRequestWithListsAndFilter and turns an error response into an
 * AnalyticsClientException. GET calls pass EmptyParamsBuilder as the second list, while POST calls
 * put the page ids there. Totals are requested as PROTOBUF and decoded into AnalyticsResult, while
 * the frequency call returns the raw JSON response.
 */
package com.hubspot.content;

import static com.hubspot.content.HttpRequest2.ContentType2.JSON;
import static com.hubspot.content.HttpRequest2.ContentType2.PROTOBUF;
import static com.hubspot.content.HttpRequest2.HttpMethod.GET;
import static com.hubspot.content.HttpRequest2.HttpMethod.POST;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.AnalyticsData.AnalyticsResult;
import com.hubspot.content.ContentProtos.ContentType;
import com.hubspot.content.HttpRequest2.ContentType2;
import com.hubspot.content.HttpRequest2.HttpMethod;
import com.hubspot.content.QueryParamsFactory.EmptyParamsBuilder;
import com.hubspot.content.QueryParamsFactory.ParamsBuilder;

import java.io.IOException;
import java.util.List;
import java.util.Set;

@Deprecated
public class PageAnalyticsClient extends BaseAnalyticsClient {

  private static final Set<String> FREQUENCIES = Sets.newHashSet("d", "w", "m", "y");

  /**
   * The factory methods create a new builder on each call, so this shared field carries no request
   * state.
   */
  private QueryParamsFactory paramFactory = new QueryParamsFactory();

  @Inject
  public PageAnalyticsClient(
      @Named("private.hubapi.url") String hubApiUrl,
      @Named("hubspot.analytics.api.version") Integer apiVesion,
      @Named("hapikey") String hapikey) {
    super(hubApiUrl, apiVesion, hapikey);
  }

  public AnalyticsResult getSortedPageTotals(Long portalId, Long startDate,
          Long endDate, String fieldName, String direction, String type,
          Integer offSet, Integer limit) throws IOException, AnalyticsClientException {

    // Null or empty arguments are dropped by addParam, so callers may leave any of them unset.
    ParamsBuilder paramsBuilder = paramFactory.buildSortedParams(startDate, endDate,
            fieldName, direction, type, offSet, limit);

    // The Long portal id is narrowed with intValue, so values outside the int range wrap. PROTOBUF
    // is requested because parsePageTotals reads the body as protobuf bytes.
    return parsePageTotals(executeRequest(portalId.intValue(), "pages/total", paramsBuilder,
            EmptyParamsBuilder.empty(), GET, PROTOBUF));
  }

  public AnalyticsResult getFilteredPageTotals(Integer portalId, Long startDate,
          Long endDate, Optional<String> sort, Optional<String> sortDir,
          Integer limit, Optional<Integer> offset,
          Optional<ContentType> contentType, Optional<Boolean> includeDetails,
          Optional<String> search, boolean includeRawViews) throws IOException, AnalyticsClientException {

    // contentType and includeDetails are sent together. includeDetails defaults to true when
    // contentType is present and is ignored otherwise.
    ParamsBuilder params = paramFactory.buildFilteredParams(
            startDate, endDate, sort, sortDir, limit, offset,
            contentType, includeDetails, search, includeRawViews);

    return parsePageTotals(executeRequest(portalId, "pages/total", params, EmptyParamsBuilder.empty(),
            GET, PROTOBUF));
  }

  public HttpResponse2 postPagesByFrequency(Integer portalId, String frequency,
          Optional<String> type, Long start, Long end, List<String> pageIds, boolean includeRawViews)
          throws IOException, AnalyticsClientException {

    // The frequency is lowercased before the check, so "D" is accepted. A null frequency throws
    // NullPointerException.
    Preconditions.checkArgument(FREQUENCIES.contains(frequency.toLowerCase()),
            "Frequcency must be one of " + FREQUENCIES);

    ParamsBuilder paramsBuilder = paramFactory.buildPageListParams(type, start, end, pageIds, includeRawViews);
    ParamsBuilder idParamsBuilder = paramFactory.buildIdParams(pageIds);

    // Returns the JSON response as is, already known not to be an error.
    return executeRequest(portalId, "pages/" + frequency.toLowerCase(), paramsBuilder, idParamsBuilder, POST, JSON);
  }

  public AnalyticsResult postPageTotals(Integer portalId, Long startDate, Long endDate,
          List<String> pageIds, boolean shouldIncludeRawViews) throws IOException,
          AnalyticsClientException {

    // Sends start and end only when non-null, and a limit equal to the number of ids. The ids
    // themselves go in the second list as "d1" pairs.
    ParamsBuilder paramsBuilder = paramFactory.buildBreakdownParams(startDate, endDate, pageIds, shouldIncludeRawViews);
    ParamsBuilder idParamsBuilder = paramFactory.buildIdParams(pageIds);

    return parsePageTotals(executeRequest(portalId, "pages/total", paramsBuilder, idParamsBuilder, POST, PROTOBUF));
  }

  private HttpResponse2 executeRequest(
          Integer portalId,
          String endPoint,
          ParamsBuilder paramsBuilder,
          ParamsBuilder idParamsBuilder,
          HttpMethod httpMethod,
          ContentType2 contentType) throws IOException, AnalyticsClientException {
    // build() is called on both builders for each request. The shared EmptyParamsBuilder always
    // yields an empty list.
    HttpResponse2 response = sendRequestWithListsAndFilter(portalId, endPoint, httpMethod, paramsBuilder.build(), idParamsBuilder.build(), contentType);
    if (response.isError())
      throw new AnalyticsClientException(response.getStatusCode(), response.getAsString());
    return response;
  }

  private AnalyticsResult parsePageTotals(HttpResponse2 response) throws IOException {
    // Malformed bytes make parseFrom throw InvalidProtocolBufferException, which is an
    // IOException.
    return AnalyticsResult.parseFrom(response.getAsBytes());
  }

}
