package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.joda.time.LocalDate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A request for the analytics of blog posts, given by their page ids. The period defaults to
 * TOTAL; the page ids are sent in the body, one "d1" parameter each.
 */
public abstract class BlogPostsRequestBase implements AnalyticsRequest {
  private static final Logger LOG = LoggerFactory.getLogger(BlogPostsRequestBase.class);

  @Override
  public abstract int getPortalId();

  @Override
  public abstract Optional<LocalDate> getStart();

  @Override
  public abstract Optional<LocalDate> getEnd();

  @Override
  public abstract Optional<Integer> getLimit();

  @Override
  public abstract Optional<Integer> getOffset();

  @Override
  public abstract Optional<AnalyticsRequest.Metric2> getSort();

  @Override
  public abstract Optional<AnalyticsRequest.SortDirection> getSortDirection();

  public abstract Optional<Boolean> getIncludeOverallBreakdown();

  public abstract List<String> getPageIds();

  public AnalyticsRequest.TimePeriod getPeriod() {
    return AnalyticsRequest.TimePeriod.TOTAL;
  }

  public boolean isIncludeEmptyBreakdowns() {
    return false;
  }

  /**
   * The base parameters, then includeOverallBreakdown when set and includeEmptyBreakdowns when
   * true.
   */
  @Override
  public List<AnalyticsRequest.QueryParam2> getQueryParams() {
    List<AnalyticsRequest.QueryParam2> params = toBaseQueryParams();
    getIncludeOverallBreakdown().ifPresent(include ->
        params.add(new AnalyticsRequest.QueryParam2("includeOverallBreakdown", String.valueOf(include))));
    if (isIncludeEmptyBreakdowns()) {
      params.add(new AnalyticsRequest.QueryParam2("includeEmptyBreakdowns", "true"));
    }
    return params;
  }

  public List<AnalyticsRequest.QueryParam2> getBodyParams() {
    List<AnalyticsRequest.QueryParam2> params = new ArrayList<>();
    for (String pageId : getPageIds()) {
      params.add(new AnalyticsRequest.QueryParam2("d1", pageId));
    }
    return params;
  }

  @Override
  public List<AnalyticsRequest.QueryParam2> getDimensionParams() {
    return getBodyParams();
  }

  /**
   * Warns when the request lacks a start or an end date, as analytics requests do.
   */
  public void checkDates() {
    if (!getStart().isPresent() || !getEnd().isPresent()) {
      LOG.warn("Both start and end weren't included for this analytics request. You sure about that?");
    }
  }
}
