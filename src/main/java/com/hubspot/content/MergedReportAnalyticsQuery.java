/*
 * Describes an analytics query that can merge one page report type into another, and turns its
 * optional settings into HTTP query parameters. Because it is an Immutables value type, the
 * generated class computes getQueryParams and getDimensionParams at construction and runs both
 * check methods at that point too. An invalid merge combination therefore fails during build,
 * while missing dates only log a warning. An absent optional adds no parameter at all.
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
public abstract class MergedReportAnalyticsQuery implements AnalyticsRequest {
  private static final Logger LOG = LoggerFactory.getLogger(MergedReportAnalyticsQuery.class);

  @Override public abstract int getPortalId();
  @Override public abstract Optional<LocalDate> getStart();
  @Override public abstract Optional<LocalDate> getEnd();
  @Override public abstract Optional<Integer> getLimit();
  @Override public abstract Optional<Integer> getOffset();
  @Override public abstract Optional<Metric2> getSort();
  @Override public abstract Optional<SortDirection> getSortDirection();

  public abstract Optional<String> getSearch();
  public abstract Optional<Boolean> getIncludeRawViews();
  public abstract Optional<Boolean> getIncludeOverallBreakdown();
  public abstract Optional<Boolean> getIncludeDeleted();
  public abstract Optional<Boolean> getIncludeEmptyBreakdowns();

  public abstract Optional<ReportType> getOriginalReportType();
  public abstract Optional<ReportType> getMergedReportType();
  public abstract List<String> getPageIds();
  public abstract Optional<ContentType2> getContentType();
  public abstract List<String> getDimensionIds();

  /**
   * Defaults used when the builder leaves these unset: TOTAL period, non-legacy ids and content
   * type details included.
   */
  @Value.Default
  public TimePeriod getPeriod() { return TimePeriod.TOTAL; }
  @Value.Default
  public boolean getIsLegacy() { return false; }
  @Value.Default
  public boolean isIncludeContentTypeDetails() { return true; }

  /**
   * Starts from the base parameters and appends more in a fixed order. The include flags are sent
   * as true or false strings only when they are set, but includeRawViews adds
   * includeField=rawViews only when it is present and true. Each page id becomes its own
   * parameter, named tabId in legacy mode and pageId otherwise, so two ids give two repeated
   * parameters.
   */
  @Value.Derived
  @Override
  public List<QueryParam2> getQueryParams() {
    List<QueryParam2> params = toBaseQueryParams();

    getSearch().ifPresent(search -> params.add(new QueryParam2("search", search)));
    getIncludeOverallBreakdown().ifPresent(flag -> {
      params.add(new QueryParam2("includeOverallBreakdown", String.valueOf(flag)));
    });
    getIncludeEmptyBreakdowns().ifPresent(flag -> {
      params.add(new QueryParam2("includeEmptyBreakdowns", String.valueOf(flag)));
    });
    getIncludeDeleted().ifPresent(flag -> {
      params.add(new QueryParam2("includeDeleted", String.valueOf(flag)));
    });
    getMergedReportType().ifPresent(mergedType -> {
        params.add(new QueryParam2("mergedReportType", mergedType.getShortName()));
    });
    // The details flag is only sent together with a content type; without a content type,
    // isIncludeContentTypeDetails has no effect.
    if (getContentType().isPresent()) {
      ContentType2 type = getContentType().get();
      // enum names are sent lowercase with dashes, i.e. `landing_page` becomes `landing-page`
      params.add(new QueryParam2("contentType", type.name().toLowerCase().replace("_", "-")));
      params.add(new QueryParam2(
        "withContentTypeIncludeDetails",
        String.valueOf(isIncludeContentTypeDetails())
      ));
    }
    if ((getIncludeRawViews().isPresent()) && getIncludeRawViews().get()) {
      params.add(new QueryParam2("includeField", "rawViews"));
    }
    for (String pageId: getPageIds()) {
      String paramName = getIsLegacy()? "tabId":"pageId";
      params.add(new QueryParam2(paramName, pageId));
    }

    return params;
  }

  /**
   * Every dimension id becomes a repeated d1 parameter, in list order; an empty list gives an
   * empty result.
   */
  @Value.Derived
  @Override
  public List<QueryParam2> getDimensionParams() {
    return getDimensionIds().stream()
        .map(dimensionId -> new QueryParam2("d1", dimensionId))
        .collect(Collectors.toList());
  }

  /**
   * Only logs a warning; a query without both dates still builds.
   */
  @Value.Check
  public void checkDates() {
    if(!getStart().isPresent() || !getEnd().isPresent()) {
      LOG.warn("Both start and end weren't included for this analytics request. You sure about that?");
    }
  }

  /**
   * Applies only when a merged type is set. The original type must then be set too, the two types
   * must differ, and both must be STANDARD_PAGES or LANDING_PAGES. The only valid pairs are
   * therefore those two types in either order.
   */
  @Value.Check
  public void checkMergedReportType() {
    if (this.getMergedReportType().isPresent()) {
      ErrorChecks.requirePresentMessage(
          this.getOriginalReportType(),
          "Should not set merge ReportType when original ReportType is not set." );
      ErrorChecks.checkWithMessage(
          this.getMergedReportType().get() != this.getOriginalReportType().get(),
          "Merged ReportType cannot be the same as the original ReportType.");
      ErrorChecks.checkWithMessage(
          (this.getMergedReportType().get() == ReportType.STANDARD_PAGES) ||
          (this.getMergedReportType().get() == ReportType.LANDING_PAGES),
          "Merged ReportType is invalid: " + this.getMergedReportType().get().getShortName());
      ErrorChecks.checkWithMessage(
          (this.getOriginalReportType().get() == ReportType.STANDARD_PAGES) ||
          (this.getOriginalReportType().get() == ReportType.LANDING_PAGES),
          "Merged ReportType is invalid in this context");
    }
  }
}
