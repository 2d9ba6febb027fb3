/*
 * Immutables-generated request with an optional search, two dimension lists, a period that
 * defaults to total, and a flag that chooses where dimensions are sent. Both parameter lists are
 * derived from the other fields. Exactly one of them receives the d1/d2 pairs, depending on
 * isDimensionsInPostBody.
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
public abstract class BaseAnalyticsRequest implements AnalyticsRequest {
  private static final Logger LOG = LoggerFactory.getLogger(BaseAnalyticsRequest.class);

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

  public abstract Optional<String> getSearch();

  public abstract List<String> getDimensions1();

  public abstract List<String> getDimensions2();

  @Value.Default
  public String getPeriod() {
    return "total";
  }

  @Value.Default
  public boolean isDimensionsInPostBody() {
    return false;
  }

  /**
   * Adds the base params, then search, then the dimensions unless they belong in the body. With
   * dimensions1 [a, b], dimensions2 [c] and the flag false, this appends d1=a, d1=b, d2=c, and
   * getDimensionParams stays empty.
   */
  @Override
  @Value.Derived
  public List<QueryParam2> getQueryParams() {
    List<QueryParam2> params = toBaseQueryParams();

    getSearch().ifPresent(s -> params.add(new QueryParam2("search", s)));
    if (!isDimensionsInPostBody()) {
      addDimensionParams(params);
    }

    return params;
  }

  @Override
  @Value.Derived
  public List<QueryParam2> getDimensionParams() {
    List<QueryParam2> params = new ArrayList<>();

    if (isDimensionsInPostBody()) {
      addDimensionParams(params);
    }

    return params;
  }

  /**
   * Runs when an instance is built; a missing start or end only logs a warning, and the instance
   * is still created.
   */
  @Value.Check
  public void validateDates() {
    if (!getStart().isPresent() || !getEnd().isPresent()) {
      LOG.warn("Both start and end weren't included for this analytics request. You sure about that?");
    }
  }

  /**
   * All d1 entries are added before any d2 entries, and each list keeps its own order.
   */
  private void addDimensionParams(List<QueryParam2> params) {
    for (String dim1 : getDimensions1()) {
      params.add(new QueryParam2("d1", dim1));
    }

    for (String dim2 : getDimensions2()) {
      params.add(new QueryParam2("d2", dim2));
    }
  }
}
