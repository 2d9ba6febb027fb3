/*
 * Immutables-generated request with a single dimension list. Its query params are only the shared
 * base params, and every dimension is sent as a d1 entry in the separate dimension list. It has no
 * search, no period and no switch between the two lists.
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
public abstract class SingleDimensionAnalyticsRequest implements AnalyticsRequest {
  private static final Logger LOG = LoggerFactory.getLogger(SingleDimensionAnalyticsRequest.class);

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

  public abstract List<String> getDimensions1();

  @Override
  @Value.Derived
  public List<QueryParam2> getQueryParams() {
    return toBaseQueryParams();
  }

  @Override
  @Value.Derived
  public List<QueryParam2> getDimensionParams() {
    // Order follows getDimensions1, so [a, b] gives d1=a and then d1=b; an empty list yields no
    // dimension params.
    return getDimensions1().stream()
        .map(d1 -> new QueryParam2("d1", d1))
        .collect(Collectors.toList());
  }

  /**
   * Runs when an instance is built and only warns; a request without start or end is still
   * created.
   */
  @Value.Check
  public void validateDates() {
    if (!getStart().isPresent() || !getEnd().isPresent()) {
      LOG.warn("Both start and end weren't included for this analytics request. You sure about that?");
    }
  }
}
