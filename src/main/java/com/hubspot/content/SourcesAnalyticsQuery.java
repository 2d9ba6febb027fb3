/*
 * Holds a sources analytics query as an Immutables value and places its filters in one of the two
 * derived parameter lists, depending on isDerivedOnly. Normally the subdomain and filters go into
 * the query parameters and there are no dimension parameters. In derived-only mode the subdomain
 * is left out and the filters become the dimension parameters instead.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;
import org.joda.time.LocalDate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Value.Immutable
@ImmutableStyle
public abstract class SourcesAnalyticsQuery implements AnalyticsRequest {
  private static final Logger LOG = LoggerFactory.getLogger(SourcesAnalyticsQuery.class);

  @Override public abstract int getPortalId();
  @Override public abstract Optional<LocalDate> getStart();
  @Override public abstract Optional<LocalDate> getEnd();
  @Override public abstract Optional<Integer> getLimit();
  @Override public abstract Optional<Integer> getOffset();
  @Override public abstract Optional<Metric2> getSort();
  @Override public abstract Optional<SortDirection> getSortDirection();

  public abstract Optional<String> getSearch();
  public abstract Optional<String> getPageId();
  public abstract Optional<String> getSubdomain();

  public abstract List<String> getFirstDimensionIds();
  public abstract List<String> getSecondDimensionIds();

  /**
   * Defaults: sources summary report, TOTAL period, not derived-only.
   */
  @Value.Default
  public ReportType getReportType() { return ReportType.SOURCES_SUMMARY; }
  @Value.Default
  public TimePeriod getPeriod() { return TimePeriod.TOTAL; }
  @Value.Default
  public boolean isDerivedOnly() { return false; }


  /**
   * Base parameters always come first. For example, with search foo and one d1 id, the list ends
   * with search=foo and then d1.
   */
  @Value.Derived
  @Override
  public List<QueryParam2> getQueryParams() {
    List<QueryParam2> params = toBaseQueryParams();

    if (!isDerivedOnly()) {
      getSubdomain().ifPresent(subdomain -> params.add(new QueryParam2("subdomain", subdomain)));
      params.addAll(buildFilterParams());
    }

    return params;
  }


  /**
   * Each call to buildFilterParams makes a new list, so the two derived lists never share one.
   */
  @Value.Derived
  @Override
  public List<QueryParam2> getDimensionParams() {
    if (isDerivedOnly()) {
      return buildFilterParams();
    }

    return new ArrayList<>();
  }


  @Value.Check
  public void checkDates() {
    // Only logs a warning; the query still builds.
    if(!getStart().isPresent() || !getEnd().isPresent()) {
      LOG.warn("Both start and end weren't included for this analytics request. You sure about that?");
    }
  }


  /**
   * The order is fixed: search, pageId, every d1 id, then every d2 id. With no filters set, the
   * list is empty.
   */
  private List<QueryParam2> buildFilterParams() {
    List<QueryParam2> params = new ArrayList<>();
    getSearch().ifPresent(search -> params.add(new QueryParam2("search", search)));
    getPageId().ifPresent(pageId -> params.add(new QueryParam2("pageId", pageId)));

    for (String dimensionId : getFirstDimensionIds()) {
      params.add(new QueryParam2("d1", dimensionId));
    }
    for (String dimensionId : getSecondDimensionIds()) {
      params.add(new QueryParam2("d2", dimensionId));
    }

    return params;
  }
}
