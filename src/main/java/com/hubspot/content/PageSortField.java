/*
 * Lists the columns a page listing can be sorted by. Each column pairs a default direction, a base
 * page ordering in ascending form, whether sorting needs aggregated analytics, and the analytics
 * metric to request. Callers resolve a column name with fromName, then get a comparator for a
 * chosen direction from getOrdering.
 */
package com.hubspot.content;

import com.google.common.collect.Ordering;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public enum PageSortField {

  STATUS(SortDirection2.DESC,
          PageOrderings.numberOrdering,
          false,
          Optional.empty()),

  /**
   * Pages with equal titles are tie-broken by their first label.
   */
  PAGE(SortDirection2.ASC,
          PageOrderings.titleOrdering.compound(PageOrderings.firstLabelOrdering),
          false,
          Optional.empty()),

  VIEWS(SortDirection2.DESC,
          PageOrderings.durationOrdering,
          true,
          Optional.<AnalyticsRequest.Metric2>of(AnalyticsRequest.Metric2.RAW_VIEWS)),

  KEYWORDS(SortDirection2.DESC,
          PageOrderings.scoreOrdering,
          false,
          Optional.empty()),

  /**
   * No direction and no ordering, so getOrdering returns null for this column and getDirection
   * returns null.
   */
  CTA(null,
          null,
          true,
          Optional.empty()),

  LINKS(SortDirection2.DESC,
          PageOrderings.rankOrdering,
          false,
          Optional.empty()),

  BLOG_COMMENTS(SortDirection2.DESC,
          PageOrderings.sizeOrdering,
          false,
          Optional.empty()),

  BLOG_AUTHOR(SortDirection2.ASC,
          PageOrderings.nullableOrdering,
          false,
          Optional.empty()),


  BLOG_DATE(SortDirection2.DESC,
          PageOrderings.stampOrdering,
          false,
          Optional.empty()),

  RAW_VIEWS(SortDirection2.DESC,
          PageOrderings.flaggedWeightOrdering,
          true,
          Optional.<AnalyticsRequest.Metric2>of(AnalyticsRequest.Metric2.RAW_VIEWS)),

  SUBMISSIONS(SortDirection2.DESC,
          PageOrderings.flaggedCountOrdering,
          true,
          Optional.<AnalyticsRequest.Metric2>of(AnalyticsRequest.Metric2.SUBMISSIONS)),

  SUBMISSIONS_TO_VIEWS(SortDirection2.DESC,
          PageOrderings.ratioOrdering,
          true,
          Optional.<AnalyticsRequest.Metric2>of(AnalyticsRequest.Metric2.SUBMISSIONS_PER_VIEW)),

  CONTACTS(SortDirection2.DESC,
          PageOrderings.flaggedRangeOrdering,
          true,
          Optional.<AnalyticsRequest.Metric2>of(AnalyticsRequest.Metric2.CONTACTS)),

  CUSTOMERS(SortDirection2.DESC,
          PageOrderings.flaggedLengthOrdering,
          true,
          Optional.<AnalyticsRequest.Metric2>of(AnalyticsRequest.Metric2.CUSTOMERS));

  private final SortDirection2 direction;
  /**
   * Stored ascending; getOrdering reverses it for any direction other than ASC.
   */
  private final Ordering<PageProtos.Page2> ordering;
  private final boolean aggregated;
  /**
   * Empty for columns sorted on page data alone, and present for analytics-backed columns.
   */
  private final Optional<AnalyticsRequest.Metric2> metric;

  private PageSortField(SortDirection2 direction, Ordering<PageProtos.Page2> ordering, boolean aggregated, Optional<AnalyticsRequest.Metric2> metric) {
    this.direction = direction;
    this.ordering = ordering;
    this.aggregated = aggregated;
    this.metric = metric;
  }

  /**
   * "blog-date" becomes BLOG_DATE; unknown names make valueOf throw IllegalArgumentException.
   */
  public static PageSortField fromName(String name) {
    return PageSortField.valueOf(name.toUpperCase().replace('-', '_'));
  }

  public SortDirection2 getDirection() {
    return direction;
  }

  /**
   * Uses the argument, not this column's stored default direction, and a null argument gets the
   * reversed ordering.
   */
  public Ordering<PageProtos.Page2> getOrdering(SortDirection2 direction) {
    if (ordering == null) {
      return null;
    }

    if (direction == SortDirection2.ASC) {
      return ordering;
    } else {
      return ordering.reverse();
    }
  }

  public boolean isAggregated() {
    return aggregated;
  }

  public Optional<AnalyticsRequest.Metric2> getMetric() {
    return metric;
  }

  /**
   * Returns a fixed-size list from Arrays.asList, so add and remove throw. VIEWS is its one
   * analytics column; CTA and the other metric columns are left out.
   */
  public static List<PageSortField> defaultColumns() {
    return Arrays.asList(STATUS, PAGE, VIEWS, KEYWORDS, LINKS, BLOG_COMMENTS, BLOG_AUTHOR, BLOG_DATE);
  }
}
