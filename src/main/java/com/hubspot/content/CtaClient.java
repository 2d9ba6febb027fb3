/*
 * Client for the CTA analytics endpoints. Each public method builds a CtaRequestSpec holding the
 * path, the method and optional types, and passes it with a CtaQuery to execute. execute turns the
 * query's optional fields into name/value pairs, puts the repeated d1 and d2 values in the query
 * string for GET or in the form for other methods, and prefixes the path with "cta/". The request
 * is then sent through the inherited sendRequestWithTwoFilters. Paths end in the query's period,
 * or in "total" when the period is unset.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.AnalyticsData.ContactTypeSort;
import com.hubspot.content.HttpRequest2.ContentType;
import com.hubspot.content.HttpRequest2.HttpMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Low-level client for the CTA API.
 *
 */
@Deprecated
public class CtaClient extends BaseAnalyticsClient {

  private static final String CTA_PATH = "cta";
  private static final String PLACEMENTS_PATH = "placements";
  private static final String BATCH_PATH = "batch";
  private static final String URL = "url";
  private static final String TOTAL_PERIOD = "total";
  /**
   * skipNulls means a null segment is dropped instead of being written as "null".
   */
  private static final Joiner PATH_JOINER = Joiner.on("/").skipNulls();

  @Inject
  public CtaClient(
      @Named("private.hubapi.url") String domain,
      @Named("hubspot.analytics.api.version") Integer apiVersion,
      @Named("hapikey") String apiKey) {
    super(domain, apiVersion, apiKey);
  }

  /**
   * Both null and empty map to "total", so a CtaQuery with no period targets the total endpoint.
   */
  private static String periodOrTotal(CtaQuery query) {
    return Strings.isNullOrEmpty(query.getPeriod()) ? TOTAL_PERIOD : query.getPeriod();
  }

  private static CtaRequestSpec getRequest(String path) {
    return new CtaRequestSpec().setPath(path).setMethod(HttpMethod.GET);
  }

  private static CtaRequestSpec postRequest(String path) {
    return new CtaRequestSpec().setPath(path).setMethod(HttpMethod.POST);
  }

  /**
   * GET    /analytics/v{version}/cta/url/:period?d1=:url [&start=:start] [&end=:end] [&sort=:sort]
   *          [&sortDir=:sortDir] [&limit=:limit] [&offset=:offset]
   *  subpath List: ['url',period]
   */
  public HttpResponse2 getCtaByUrl(CtaQuery query, String url)
      throws IOException, AnalyticsClientException {

    // For example, a query with period unset gives the path "url/total", and the url is sent as a
    // single d1 query parameter.
    return executeSingle(query,
        getRequest(PATH_JOINER.join(Lists.newArrayList(URL, periodOrTotal(query)))), url);
  }

  /**
   * POST   /analytics/v{version}/cta/batch/url/:period                (form data) [&start=:start]
   * [&end=:end] [&sort=:sort]
   *   [&sortDir=:sortDir] [&limit=:limit] [&offset=:offset]
   *  subpath List: 'batch', 'url', period
   */
  public HttpResponse2 batchCtaByUrls(CtaQuery query, List<String> urls)
      throws IOException {

    // This is a POST, so every url goes into the form body as a repeated d1 parameter and not into
    // the query string.
    return execute(query,
        postRequest(PATH_JOINER.join(Lists.newArrayList(BATCH_PATH, URL, periodOrTotal(query))))
            .setAcceptType(ContentType.FORM),
          urls, Collections.<String>emptyList());
  }

  /**
   * GET    /analytics/v{version}/cta/:period?d1=:ctaId [&start=:start] [&end=:end]
   * [&sort=:sort] [&sortDir=:sortDir] [&limit=:limit] [&offset=:offset]
   *  subpath List: period
   */
  public HttpResponse2 getCta(CtaQuery query, String ctaId)
      throws IOException, AnalyticsClientException {

    // The path is only the period, so a query with no period requests "cta/total" with a single
    // d1.
    return executeSingle(query,
        getRequest(periodOrTotal(query)), ctaId);
  }

  /**
   * GET    /analytics/v{version}/cta/:period?d1=:ctaId (repeated) [&start=:start] [&end=:end]
   *          [&sort=:sort] [&sortDir=:sortDir] [&limit=:limit] [&offset=:offset]
   *  subpath List: period
   */
  public HttpResponse2 getCtas(CtaQuery query, List<String> ctaId)
      throws IOException, AnalyticsClientException {

    // This is a GET, so each id becomes a separate d1 query parameter; an empty list sends no d1
    // at all.
    return execute(query,
        getRequest(periodOrTotal(query))
            .setAcceptType(ContentType.JSON)
            .setContentType(ContentType.JSON),
          ctaId, Collections.<String>emptyList());
  }

  /**
   * GET    /analytics/v{version}/cta/placements/:period?d1=:placementId (repeated) [&start=:start] [&end=:end]
   * [&sort=:sort] [&sortDir=:sortDir] [&limit=:limit] [&offset=:offset]
   *  subpath List: 'placements', period
   */
  public HttpResponse2 getPlacements(CtaQuery query, List<String> placementIds)
      throws IOException, AnalyticsClientException {

    return execute(query, getRequest(PATH_JOINER.join(Lists.newArrayList(PLACEMENTS_PATH, periodOrTotal(query))))
        .setContentType(ContentType.JSON)
        .setAcceptType(ContentType.JSON), placementIds, Collections.<String>emptyList());
  }

  /**
   * POST   /analytics/v{version}/cta/batch/placements/:period       (form data) [&start=:start]
   * [&end=:end] [&sort=:sort]
   *       [&sortDir=:sortDir] [&limit=:limit] [&offset=:offset]
   *  subpath List: 'batch', 'placements', period
   */
  public HttpResponse2 batchPlacements(CtaQuery query, List<String> placementIds)
      throws IOException, AnalyticsClientException {

    // The path becomes "batch/placements/<period>", and because the method is POST the placement
    // ids travel as d1 form values.
    return execute(query,
        postRequest(PATH_JOINER.join(Lists.newArrayList(BATCH_PATH, PLACEMENTS_PATH, periodOrTotal(query))))
            .setAcceptType(ContentType.FORM),
          placementIds, Collections.<String>emptyList());

  }

  /**
   * POST   /analytics/v{version}/cta/batch/placements/url/:period   (form data) [&start=:start]
   * [&end=:end] [&sort=:sort]
   *       [&sortDir=:sortDir] [&limit=:limit] [&offset=:offset]
   *  subpath List: 'batch', 'placements', 'url', period
   */
  public HttpResponse2 batchPlacementsByUrl(CtaQuery query,
                                           String url,
                                           List<String> placementIds) throws IOException, AnalyticsClientException {

    // The placement ids become d1 values and the single url becomes a d2 value; both go into the
    // form because the method is POST.
    return execute(query,
        postRequest(PATH_JOINER.join(Lists.newArrayList(BATCH_PATH, PLACEMENTS_PATH, URL, periodOrTotal(query))))
            .setAcceptType(ContentType.FORM),
        placementIds ,
          Lists.newArrayList(url));

  }

  /**
   * Wraps one d1 value in a list and sends no d2 values.
   */
  private HttpResponse2 executeSingle(CtaQuery query, CtaRequestSpec request, String d1Value)
      throws IOException {

    return execute(query, request, Lists.newArrayList(d1Value), Collections.<String>emptyList());
  }

  /**
   * Query parameters are added in a fixed order: start, end, offset, limit, sort, sortDir, search,
   * then d1 and d2 for GET. Each field is added only when it is non-null.
   */
  private HttpResponse2 execute(
      CtaQuery query,
      CtaRequestSpec request,
      List<String> d1Values,
      List<String> d2Values) throws IOException, AnalyticsClientException {

    final List<String> queryParams = new ArrayList<>();
    final List<String> formParams = new ArrayList<>();

    if (query.getStart() != null) {
      queryParams.add("start");
      queryParams.add(query.getStart());
    }

    if (query.getEnd() != null) {
      queryParams.add("end");
      queryParams.add(query.getEnd());
    }

    if (query.getOffset() != null) {
      queryParams.add("offset");
      queryParams.add(String.valueOf(query.getOffset()));
    }

    if (query.getLimit() != null) {
      queryParams.add("limit");
      queryParams.add(String.valueOf(query.getLimit()));
    }

    if (query.getSort() != null) {
      queryParams.add("sort");
      // The sort is sent as the enum constant's name in lower case.
      queryParams.add(query.getSort().name().toLowerCase());
    }

    if (query.getSortDir() != null) {
      queryParams.add("sortDir");
      queryParams.add(query.getSortDir());
    }

    if (query.getSearch() != null) {
      queryParams.add("search");
      queryParams.add(query.getSearch());
    }

    // A spec with no method is treated as GET, which also decides where the d1 and d2 values are
    // placed below.
    final HttpMethod method = request.getMethod() == null ? HttpMethod.GET : request.getMethod();
    // Repeated d1/d2 params go to the query for GET and to the form otherwise.
    for (String d1Value : d1Values) {
      if (method == HttpMethod.GET) {
        queryParams.add("d1");
        queryParams.add(d1Value);
      } else {
        formParams.add("d1");
        formParams.add(d1Value);
      }
    }

    for (String d2Value : d2Values) {
      if (method == HttpMethod.GET) {
        queryParams.add("d2");
        queryParams.add(d2Value);
      } else {
        formParams.add("d2");
        formParams.add(d2Value);
      }
    }

    // For example, the path "batch/url/total" becomes "cta/batch/url/total", which
    // AnalyticsRequestBuilder then places after "/analytics/v<version>/".
    final String urlPart = CTA_PATH + "/" + request.getPath();
    return sendRequestWithTwoFilters(query.getPortalId(), urlPart, method, queryParams, formParams,
                      request.getContentType(), request.getAcceptType());
  }

  /**
   * Optional query settings for the CTA endpoints. portalId is required at construction, and any
   * other field left null is simply not sent. Each setter returns this so that calls can be
   * chained.
   */
  public static class CtaQuery {
    private int portalId;
    private String period;
    private String start;
    private String end;
    private ContactTypeSort sort;
    private String sortDir;
    private Integer offset;
    private Integer limit;
    private String search;

    public CtaQuery(int portalId) {
      this.portalId = portalId;
    }

    public int getPortalId() {
      return portalId;
    }

    public CtaQuery setPortalId(int portalId) {
      this.portalId = portalId;
      return this;
    }

    public String getPeriod() {
      return period;
    }

    public CtaQuery setPeriod(String period) {
      this.period = period;
      return this;
    }

    public String getStart() {
      return start;
    }

    public CtaQuery setStart(String start) {
      this.start = start;
      return this;
    }

    public String getEnd() {
      return end;
    }

    public CtaQuery setEnd(String end) {
      this.end = end;
      return this;
    }

    public ContactTypeSort getSort() {
      return sort;
    }

    public CtaQuery setSort(ContactTypeSort sort) {
      this.sort = sort;
      return this;
    }

    public String getSortDir() {
      return sortDir;
    }

    public CtaQuery setSortDir(String sortDir) {
      this.sortDir = sortDir;
      return this;
    }

    public Integer getOffset() {
      return offset;
    }

    public CtaQuery setOffset(Integer offset) {
      this.offset = offset;
      return this;
    }

    public Integer getLimit() {
      return limit;
    }

    public CtaQuery setLimit(Integer limit) {
      this.limit = limit;
      return this;
    }

    public String getSearch() {
      return search;
    }

    public CtaQuery setSearch(String search) {
      this.search = search;
      return this;
    }
  }

  /**
   * Describes a single CTA request. The outer class creates it through getRequest and postRequest,
   * which always set the path and the method.
   */
  static class CtaRequestSpec {
    private String path;
    private HttpMethod method;
    private ContentType contentType;
    private ContentType acceptType;

    private CtaRequestSpec() {
      // use factory method
    }

    public String getPath() {
      return path;
    }

    public CtaRequestSpec setPath(String path) {
      this.path = path;
      return this;
    }

    public HttpMethod getMethod() {
      return method;
    }

    public CtaRequestSpec setMethod(HttpMethod method) {
      this.method = method;
      return this;
    }

    public ContentType getContentType() {
      return contentType;
    }

    public CtaRequestSpec setContentType(ContentType contentType) {
      this.contentType = contentType;
      return this;
    }

    public ContentType getAcceptType() {
      return acceptType;
    }

    public CtaRequestSpec setAcceptType(ContentType acceptType) {
      this.acceptType = acceptType;
      return this;
    }
  }
}
