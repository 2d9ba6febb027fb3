/*
 * Immutable request, built through its Immutables-generated class, for a portal's analytics with
 * an optional date range, paging, sort, a period and an optional blog URL. Its query params are
 * the base params plus "d1" holding the canonical blog URL, and it sends no dimension params. A
 * check run at build time passes the canonicalized blog URL to ErrorChecks.requirePresentMessage
 * with a message naming the raw URL.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;
import org.joda.time.LocalDate;

@Value.Immutable
@ImmutableStyle
public abstract class SubscriptionsQuery implements AnalyticsRequest {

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

  public abstract String getPeriod();

  public abstract Optional<String> getBlogUrl();

  @Override
  @Value.Derived
  public List<AnalyticsRequest.QueryParam2> getQueryParams() {
    // toBaseQueryParams must return a mutable list, because the "d1" param is appended to it in
    // place below.
    List<AnalyticsRequest.QueryParam2> params = toBaseQueryParams();

    getCanonicalBlogUrl()
      .ifPresent(url -> {
        params.add(new AnalyticsRequest.QueryParam2("d1", url));
      });

    return params;
  }

  @Override
  @Value.Derived
  public List<AnalyticsRequest.QueryParam2> getDimensionParams() {
    return new ArrayList<>();
  }

  @Value.Derived
  public Optional<String> getCanonicalBlogUrl() {
    return getBlogUrl().isPresent()
      ? ActivityUtils.buildCanonicalUrl(getBlogUrl().get(), getPortalId())
      : Optional.empty();
  }

  @Value.Check
  public void checkBlogUrl() {
    getBlogUrl()
      .ifPresent(blogUrl ->
        ErrorChecks.requirePresentMessage(
          ActivityUtils.buildCanonicalUrl(blogUrl, getPortalId()),
          String.format("Could not canonicalize blog URL %s", getBlogUrl().get())
        )
      );
  }
}
