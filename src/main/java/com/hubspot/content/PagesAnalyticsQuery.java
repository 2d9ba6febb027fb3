/*
 * Holds a pages analytics query as an Immutables value and derives its request parameters. The
 * query parameters are the base parameters plus the empty and overall breakdown flags. The page
 * ids become repeated pageId dimension parameters. Missing start or end dates only log a warning
 * during build.
 */
package com.hubspot.content;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.immutables.value.Value;
import org.joda.time.LocalDate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Value.Immutable
@ImmutableStyle
public abstract class PagesAnalyticsQuery implements AnalyticsRequest {
  private static final Logger LOG = LoggerFactory.getLogger(PagesAnalyticsQuery.class);

  @Override public abstract int getPortalId();
  @Override public abstract Optional<LocalDate> getStart();
  @Override public abstract Optional<LocalDate> getEnd();
  @Override public abstract Optional<Integer> getLimit();
  @Override public abstract Optional<Integer> getOffset();
  @Override public abstract Optional<AnalyticsRequest.Metric2> getSort();
  @Override public abstract Optional<AnalyticsRequest.SortDirection> getSortDirection();
  public abstract Optional<Boolean> getIncludeOverallBreakdown();

  public abstract List<String> getPageIds();

  /**
   * Defaults to TOTAL when it is not set.
   */
  @Value.Default
  public TimePeriod getReportType() { return TimePeriod.TOTAL; }
  /**
   * Defaults to true, and unlike the optional flag it is always sent.
   */
  @Value.Default
  public boolean isIncludeEmptyBreakdowns() { return true; }

  /**
   * includeEmptyBreakdowns is always appended. includeOverallBreakdown is appended only when set,
   * e.g. true sends includeOverallBreakdown=true.
   */
  @Value.Derived
  @Override
  public List<QueryParam2> getQueryParams() {
    List<QueryParam2> paramList = toBaseQueryParams();

    paramList.add(new QueryParam2("includeEmptyBreakdowns", String.valueOf(isIncludeEmptyBreakdowns())));
    getIncludeOverallBreakdown().ifPresent(breakdown ->
        paramList.add(new QueryParam2("includeOverallBreakdown", String.valueOf(breakdown))));

    return paramList;
  }

  /**
   * Page ids are sent as dimension parameters, one pageId each, in list order.
   */
  @Value.Derived
  @Override
  public List<QueryParam2> getDimensionParams() {
    return getPageIds().stream()
        .map(pageId -> new QueryParam2("pageId", pageId))
        .collect(Collectors.toList());
  }

  /**
   * Only logs a warning; the query still builds.
   */
  @Value.Check
  public void checkDates() {
    if(!getStart().isPresent() || !getEnd().isPresent()) {
      LOG.warn("Both start and end weren't included for this analytics request. You sure about that?");
    }
  }
}
