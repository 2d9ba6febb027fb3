package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;
import org.joda.time.LocalDate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for analytics requests that are scoped by date and grouped by a period.
 */
@Value.Immutable
@ImmutableStyle
public abstract class AnalyticsRequestTemplate implements AnalyticsRequest {
  private static final Logger LOG = LoggerFactory.getLogger(AnalyticsRequestTemplate.class);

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
  public abstract Optional<Metric2> getSort();

  @Override
  public abstract Optional<SortDirection> getSortDirection();

  /**
   * Get back results for this period.
   */
  public abstract TimePeriod getPeriod();

  /**
   * A derived value is computed once when the instance is built, not on each call.
   */
  @Override
  @Value.Derived
  public List<QueryParam2> getQueryParams() {
    return toBaseQueryParams();
  }

  @Override
  @Value.Derived
  public List<QueryParam2> getDimensionParams() {
    // Always returns a new, empty, mutable list, so these requests carry no dimension parameters.
    return new ArrayList<>();
  }

  /**
   * Warns when the request lacks a start or an end date.
   */
  @Value.Check
  public void checkStartAndEnd() {
    if (!getStart().isPresent() || !getEnd().isPresent()) {
      LOG.warn("Both start and end weren't included for this analytics request. You sure about that?");
    }
  }
}
