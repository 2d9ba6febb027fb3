/*
 * Requests source reports under sources/{report short name}/{breakdown}, plus a visit-source
 * lookup, all through the inherited sendRequestWithLists. GET calls pass their alternating name,
 * value list as the first list argument and POST calls as the second, leaving the other null.
 * Summary methods fix the breakdown to total while breakdown methods pass the caller's value, and
 * sourcesMapper turns the responses into AnalyticsResult or PointsResponse. getVisitSource checks
 * the status itself, reads a SourceRule and closes the response.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.AnalyticsData.AnalyticsResult;
import com.hubspot.content.AnalyticsData.PointsResponse;
import com.hubspot.content.AnalyticsData.ReportFieldCode;

import java.io.IOException;
import java.util.List;

@Deprecated
public class SourcesApi extends BaseAnalyticsClient {

  private static final String SOURCES = "sources";
  
  @Inject
  public SourcesApi(@Named("private.hubapi.url") String baseUrl,
                    @Named("hubspot.analytics.api.version") Integer apiVersion,
                    @Named("hapikey") String apiKey,
                    ObjectMapper mapper) {
    super(baseUrl, apiVersion, apiKey);
  } 
  
  public AnalyticsResult getSourcesSummary(Integer portalId, ReportType reportType, Long startTime, Long endTime,
      List<String> view, Integer offset, Integer limit, ReportFieldCode sort, String sortDir, String subdomain,
      String search, String pageId) throws IOException, AnalyticsClientException {
    // portalId is widened to Long here and narrowed back to Integer in requestSources; the
    // breakdown is fixed at total, so the path ends in /total.
    HttpResponse2 response = requestSources(Long.valueOf(portalId.longValue()), reportType, "total", startTime, endTime, view, offset, limit, sort, sortDir, subdomain, search, pageId);
    return sourcesMapper.toAnalyticsResult(response);
  }
  
  public AnalyticsResult getSourcesSummary(Integer portalId, ReportType reportType, Long startTime, Long endTime,
      List<String> view, Integer offset, Integer limit, ReportFieldCode sort, String sortDir, String subdomain,
      String search) throws IOException, AnalyticsClientException {
    HttpResponse2 response = requestSources(Long.valueOf(portalId.longValue()), reportType, "total", startTime, endTime, view, offset, limit, sort, sortDir, subdomain, search);
    return sourcesMapper.toAnalyticsResult(response);
  }
  
  public PointsResponse getSourceBreakdown(Integer portalId, ReportType reportType, String breakdown, Long startTime,
      Long endTime, List<String> view, Integer offset, Integer limit, ReportFieldCode sort, String sortDir,
      String subdomain, String search) throws IOException, AnalyticsClientException {
    HttpResponse2 response = requestSources(Long.valueOf(portalId.longValue()), reportType, breakdown, startTime, endTime, view, offset, limit, sort, sortDir, subdomain, search);
    return sourcesMapper.toPointsResponse(response);
  }
  
  public PointsResponse getSourceBreakdown(Integer portalId, ReportType reportType, String breakdown, Long startTime,
      Long endTime, List<String> view, Integer offset, Integer limit, ReportFieldCode sort, String sortDir,
      String subdomain, String search, String pageId) throws IOException, AnalyticsClientException {
    HttpResponse2 response = requestSources(Long.valueOf(portalId.longValue()), reportType, breakdown, startTime, endTime, view, offset, limit, sort, sortDir, subdomain, search, pageId);
    return sourcesMapper.toPointsResponse(response);
  }
  
  /**
   * Delegates with a null pageId, which buildQueryParams skips, so no pageId pair is sent.
   */
  public HttpResponse2 requestSources(Long portalId, ReportType reportType, String breakdown, Long startTime,
      Long endTime, List<String> dimensions, Integer offset, Integer limit, ReportFieldCode sort, String sortDir,
      String subdomain, String search) throws IOException, AnalyticsClientException {
    return requestSources(portalId, reportType, breakdown, startTime, endTime, dimensions, offset, limit, sort, sortDir, subdomain, search, null);
  }
  
  public HttpResponse2 requestSources(Long portalId, ReportType reportType, String breakdown, Long startTime,
      Long endTime, List<String> dimensions, Integer offset, Integer limit, ReportFieldCode sort, String sortDir,
      String subdomain, String search, String pageId) throws IOException, AnalyticsClientException {
    // A null reportType or breakdown is replaced with a default inside buildSourcesPath rather
    // than rejected.
    String path = buildSourcesPath(reportType, breakdown);
    List<String> params = buildQueryParams(startTime, endTime, dimensions, offset, limit, sort, sortDir, subdomain, search, pageId);
    // portalId must fit in an int, since intValue() keeps only its low 32 bits.
    return sendRequestWithLists(Integer.valueOf(portalId.intValue()), path, HttpRequest2.HttpMethod.GET, params, null);
  }
  
  public AnalyticsResult postSourcesSummary(Long portalId, ReportType reportType, Long startTime, Long endTime, List<List<String>> dimensions,
      Integer offset, Integer limit, ReportFieldCode sort, String sortDir, String search)
      throws IOException, AnalyticsClientException {
    HttpResponse2 response = postSourceBreakdown(portalId, reportType, "total", startTime, endTime, dimensions, offset, limit, sort, sortDir, search);
    return sourcesMapper.toAnalyticsResult(response);
  }
  
  public HttpResponse2 postSourceBreakdown(Long portalId, ReportType reportType, String breakdown, Long startTime,
      Long endTime, List<List<String>> dimensions, Integer offset, Integer limit, ReportFieldCode sort,
      String sortDir, String search) throws IOException, AnalyticsClientException {
    String path = buildSourcesPath(reportType, breakdown);
    // Flat dimensions and subdomain are passed as null so they are left out; the grouped
    // dimensions are appended next, after all other pairs.
    List<String> params = buildQueryParams(startTime, endTime, null, offset, limit, sort, sortDir, null, search, null);
    // dimensions must not be null: toDimensionParams then returns null, and addAll(null) throws
    // NullPointerException.
    params.addAll(toDimensionParams(dimensions));
    return sendRequestWithLists(Integer.valueOf(portalId.intValue()), path, HttpRequest2.HttpMethod.POST, null, params);
  }
  
  public SourceRule getVisitSource(int portalId, String page, String referrer) throws AnalyticsClientException {
    // The empty Object array fills Joiner's varargs tail, so the path is exactly
    // sources/visit-source.
    String path = Joiner.on("/").join("sources", "visit-source", new Object[0]);
    List<String> params = Lists.newArrayList();
    // url and referrer pairs are each sent only when non-null; with both null the request carries
    // no parameters.
    if (page != null) {
      params.add("url");
      params.add(page);
    }
    if (referrer != null) {
      params.add("referrer");
      params.add(referrer);
    }
    HttpResponse2 response = null;
    try {
      response = sendRequestWithLists(Integer.valueOf(portalId), path, HttpRequest2.HttpMethod.GET, params, null);
      // A response that is not a success becomes an AnalyticsClientException carrying its status
      // code and body text, instead of being bound.
      if (!response.isSuccess()) {
        throw new AnalyticsClientException(response.getStatusCode(), response.getAsString());
      }
      return response.getAs(SourceRule.class);
    } catch (IOException e) {
      throw new AnalyticsClientException(e);
    } finally {
      // response stays null if sending threw, so close runs only on a response that was returned,
      // including after the status failure above.
      if (response != null) {
        response.close();
      }
    }
  }
  
  /**
   * With both arguments null the path is sources/{short name of SOURCES_SUMMARY}/total.
   */
  private String buildSourcesPath(ReportType reportType, String breakdown) {
    if (reportType == null) {
      reportType = ReportType.SOURCES_SUMMARY;
    }
    if (breakdown == null) {
      breakdown = "total";
    }
    List<String> pathBuilder = Lists.newArrayList();
    pathBuilder.add(SOURCES);
    pathBuilder.add(reportType.getShortName());
    pathBuilder.add(breakdown);
    return Joiner.on("/").join(pathBuilder);
  }
  
  /**
   * Each non-null argument adds one name, value pair in a fixed order: start, end, dimensions,
   * offset, limit, sort, sortDir, subdomain, search, pageId. Dimensions are numbered from 1 by
   * position, so a view of [a, b] adds d1=a then d2=b.
   */
  private List<String> buildQueryParams(Long startTime, Long endTime, List<String> dimensions, Integer offset,
      Integer limit, ReportFieldCode sort, String sortDir, String subdomain, String search, String pageId) {
    List<String> params = Lists.newArrayList();
    if (startTime != null) {
      params.add("start");
      params.add(startTime.toString());
    }
    if (endTime != null) {
      params.add("end");
      params.add(endTime.toString());
    }
    if (dimensions != null) {
      for (int i = 0; i < dimensions.size(); i++) {
        params.add("d" + (i + 1));
        params.add(dimensions.get(i));
      }
    }
    if (offset != null) {
      params.add("offset");
      params.add(offset.toString());
    }
    if (limit != null) {
      params.add("limit");
      params.add(limit.toString());
    }
    if (sort != null) {
      params.add("sort");
      // The enum constant's name is lowercased, so a constant named FOO_BAR is sent as foo_bar.
      params.add(sort.name().toLowerCase());
    }
    if (sortDir != null) {
      params.add("sortDir");
      params.add(sortDir);
    }
    if (subdomain != null) {
      params.add("subdomain");
      params.add(subdomain);
    }
    if (search != null) {
      params.add("search");
      params.add(search);
    }
    if (pageId != null) {
      params.add("pageId");
      params.add(pageId);
    }
    return params;
  }
  
  /**
   * Every value in a group shares the group's number, so [[a, b], [c]] yields d1=a, d1=b, d2=c; an
   * empty group adds nothing but still uses up its number. Null input returns null, not an empty
   * list.
   */
  private List<String> toDimensionParams(List<List<String>> dimensions) {
    if (dimensions != null) {
      List<String> params = Lists.newArrayList();
      for (int i = 0; i < dimensions.size(); i++) {
        for (String dimension : dimensions.get(i)) {
          params.add("d" + (i + 1));
          params.add(dimension);
        }
      }
      return params;
    }
    return null;
  }

}
