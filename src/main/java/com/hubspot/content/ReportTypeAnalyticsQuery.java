/*
 * Holds a report-type analytics query as an Immutables value and derives both its query parameters
 * and the report path used in the URL. A page id is sent as a query parameter for most report
 * types. For landing-pages it goes into the path instead, so the two derived values must stay in
 * step. No dimension parameters are produced; d1 and d2 travel as ordinary query parameters.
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
public abstract class ReportTypeAnalyticsQuery implements AnalyticsRequest {
  private static final Logger LOG = LoggerFactory.getLogger(ReportTypeAnalyticsQuery.class);

  @Override public abstract int getPortalId();
  @Override public abstract Optional<LocalDate> getStart();
  @Override public abstract Optional<LocalDate> getEnd();
  @Override public abstract Optional<Integer> getLimit();
  @Override public abstract Optional<Integer> getOffset();
  @Override public abstract Optional<Metric2> getSort();
  @Override public abstract Optional<SortDirection> getSortDirection();

  public abstract String getReportCategory();
  public abstract ReportType getReportType();

  public abstract Optional<String> getSubdomain();
  public abstract Optional<String> getPageId();
  public abstract Optional<String> getFirstDimension();
  public abstract Optional<String> getSecondDimension();

  /**
   * Defaults to false, and it is always sent as vidsOnly=true or vidsOnly=false.
   */
  @Value.Default
  public boolean isVidsOnly() { return false; }

  @Value.Derived
  @Override
  public List<QueryParam2> getQueryParams() {
    List<QueryParam2> params = toBaseQueryParams();

    params.add(new QueryParam2("vidsOnly", Boolean.toString(isVidsOnly())));

    // A landing-pages report carries the page id in getReportPath, so it is not sent again here.
    // For summary with a page id, the id is sent here and also added to the path.
    if (getPageId().isPresent() && !getReportType().getShortName().equals("landing-pages")) {
      params.add(new QueryParam2("pageId", getPageId().get()));
    }

    getSubdomain().ifPresent(subdomain -> params.add(new QueryParam2("subdomain", subdomain)));
    getFirstDimension().ifPresent(dimension -> params.add(new QueryParam2("d1", dimension)));
    getSecondDimension().ifPresent(dimension -> params.add(new QueryParam2("d2", dimension)));

    return params;
  }

  @Value.Derived
  @Override
  public List<QueryParam2> getDimensionParams() {
    // Always an empty list.
    return new ArrayList<>();
  }

  /**
   * Without a page id, the short name is returned unchanged. With page id 42, both summary and
   * landing-pages give landing-pages/42, while other types leave the id out of the path.
   */
  @Value.Derived
  public String getReportPath() {
    String typeName = getReportType().getShortName();
    if (getPageId().isPresent()) {
      // with a page id, "summary" maps to "landing-pages" and the page id is appended to that path
      if (typeName.equals("summary")) {
        typeName = "landing-pages";
      }
      if (typeName.equals("landing-pages")) {
        typeName = typeName + "/" + getPageId().get();
      }
    }
    return typeName;
  }

  @Value.Check
  public void checkArgs() {
    // Only logs a warning; the query still builds.
    if(!getStart().isPresent() || !getEnd().isPresent()) {
      LOG.warn("Both start and end weren't included for this analytics request. You sure about that?");
    }
  }
}
