package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;
import org.joda.time.LocalDate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Value.Default marks a defaulted attribute, Value.Derived marks computed attributes, and
 * Value.Check marks a method run on each built instance.
 */
@Value.Immutable
@ImmutableStyle
public abstract class AbstractFormsRequest implements AnalyticsRequest {
  private static final Logger LOG = LoggerFactory.getLogger(AbstractFormsRequest.class);

  /**
   * Portal ID to get events for
   */
  @Override
  public abstract int getPortalId();

  /**
   * Start date of the analytics range.
   */
  @Override
  public abstract Optional<LocalDate> getStart();

  /**
   * End date of the analytics range.
   */
  @Override
  public abstract Optional<LocalDate> getEnd();

  @Override
  public abstract Optional<Integer> getLimit();

  @Override
  public abstract Optional<Integer> getOffset();

  @Override
  public abstract Optional<Metric2> getSort();

  @Override
  public abstract Optional<SortDirection> getSortDirection();

  /**
   * List of `d1` dimensions to pass to the API. Drilldowns will be stored as query params.
   */
  public abstract List<String> getPrimaryDrilldowns();

  /**
   * A request is a rolled-up total unless a granularity is set.
   */
  @Value.Default
  public TimePeriod getGranularity() {
    return TimePeriod.TOTAL;
  }

  /**
   * Query params to include, with one `d1` param per primary drilldown.
   */
  @Value.Derived
  @Override
  public List<QueryParam2> getQueryParams() {
    // Base params come first, then one d1 per drilldown in list order. Drilldowns ["a", "b"] add
    // d1=a and then d1=b.
    List<QueryParam2> baseQueryParams = toBaseQueryParams();

    for (String dimension : getPrimaryDrilldowns()) {
      baseQueryParams.add(new QueryParam2("d1", dimension));
    }

    return baseQueryParams;
  }

  /**
   * Body params to include; always empty here.
   */
  @Value.Derived
  @Override
  public List<QueryParam2> getDimensionParams() {
    return new ArrayList<>();
  }

  @Value.Check
  public void validateDates() {
    // Only logs a warning. A request missing either date is still accepted.
    if (!getStart().isPresent() || !getEnd().isPresent()) {
      LOG.warn("Both start and end weren't included for this analytics request. You sure about that?");
    }
  }
}
