/*
 * Defines reusable Guava comparators over Page2 records for sorting by severity, title, first
 * label, numeric fields, timestamp, a nullable sort value, or site metrics. Each plain ordering
 * compares one field in ascending order, and descending order comes from Ordering.reverse(). All
 * the flagged orderings come from one factory. It first moves pages whose site metric carries the
 * wanted value ahead of those without it, then compares the extracted values only when both pages
 * qualify.
 */
package com.hubspot.content;

import com.google.common.collect.Ordering;
import com.google.common.primitives.Doubles;
import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;
import com.hubspot.content.PageProtos.Page2;
import com.hubspot.content.PageProtos.Site.SiteMetric;

import java.util.function.BiFunction;
import java.util.function.Function;

public class PageOrderings {
  public static Ordering<Page2> numberOrdering = new Ordering<Page2>() {
    @Override
    public int compare(Page2 first, Page2 second) {
      // Compares the severity enum's protobuf number rather than its name, so lower numbers sort
      // first.
      return Ints.compare(first.getSeverity().getNumber(), second.getSeverity().getNumber());
    }
  };

  public static Ordering<Page2> titleOrdering = new Ordering<Page2>() {
    @Override
    public int compare(Page2 first, Page2 second) {
      // Pages with an empty title go after titled ones, and two untitled pages tie. For example,
      // "" against "Alpha" returns 1, putting "Alpha" first. "apple" against "Banana" compares
      // without case, so "apple" comes first.
      if (first.getTitle().isEmpty() && second.getTitle().isEmpty()) {
        return 0;
      } else if (first.getTitle().isEmpty()) {
        // second has a title, sort higher
        return 1;
      } else if (second.getTitle().isEmpty()) {
        // first has a title, sort higher
        return -1;
      } else {
        return first.getTitle().compareToIgnoreCase(second.getTitle());
      }
    }
  };

  public static Ordering<Page2> firstLabelOrdering = new Ordering<Page2>() {
    @Override
    public int compare(Page2 first, Page2 second) {
      // Only the first label of each page is compared, without regard to case; pages without
      // labels go after labelled ones and tie with each other.
      if (first.getLabelCount() == 0 && second.getLabelCount() == 0) {
        return 0;
      } else if (first.getLabelCount() == 0) {
        // second has a label, sort higher
        return 1;
      } else if (second.getLabelCount() == 0) {
        // first has a label, sort higher
        return -1;
      } else {
        return first.getLabel(0).compareToIgnoreCase(second.getLabel(0));
      }
    }
  };

  public static Ordering<Page2> scoreOrdering = new Ordering<Page2>() {
    @Override
    public int compare(Page2 first, Page2 second) {
      return Ints.compare(first.getScore(), second.getScore());
    }
  };

  public static Ordering<Page2> rankOrdering = new Ordering<Page2>() {
    @Override
    public int compare(Page2 first, Page2 second) {
      return Ints.compare(first.getRank(), second.getRank());
    }
  };

  public static Ordering<Page2> stampOrdering = new Ordering<Page2>() {
    @Override
    public int compare(Page2 first, Page2 second) {
      return Longs.compare(first.getTimestamp(), second.getTimestamp());
    }
  };
  public static Ordering<Page2> nullableOrdering = new Ordering<Page2>() {
    @Override
    public int compare(Page2 first, Page2 second) {
      // Null sort values come before any non-null value; non-null values must be mutually
      // Comparable or the natural ordering throws ClassCastException.
      return Ordering.natural().nullsFirst().compare(first.getSortValue(), second.getSortValue());
    }
  };
  public static Ordering<Page2> sizeOrdering = new Ordering<Page2>() {
    @Override
    public int compare(Page2 first, Page2 second) {
      return Longs.compare(first.getSize(), second.getSize());
    }
  };
  public static Ordering<Page2> durationOrdering = new Ordering<Page2>() {
    @Override
    public int compare(Page2 first, Page2 second) {
      return Longs.compare(first.getDuration(), second.getDuration());
    }
  };

  // Flagged orderings
  // The idea here is that we want to sort any flagged items to the top, and that they'll be sorted by whatever the thing being ordered is.

  public static Ordering<Page2> flaggedWeightOrdering = flaggedLongOrdering(SiteMetric::hasWeight, SiteMetric::getWeight);
  /**
   * Each of these flags a page only when its site metric has the named field set, then orders
   * flagged pages by that field's long value.
   */
  public static Ordering<Page2> flaggedCountOrdering = flaggedLongOrdering(SiteMetric::hasCount, SiteMetric::getCount);
  public static Ordering<Page2> flaggedRangeOrdering = flaggedLongOrdering(SiteMetric::hasRange, SiteMetric::getRange);
  public static Ordering<Page2> flaggedLengthOrdering = flaggedLongOrdering(SiteMetric::hasLength, SiteMetric::getLength);
  /**
   * A page is flagged only when both count and weight are present, and the ratio is weight divided
   * by count as a double, so weight 3 and count 4 gives 0.75. A count of zero gives infinity or
   * NaN, which Doubles.compare places above every finite ratio.
   */
  public static Ordering<Page2> ratioOrdering = flaggedOrdering(
      m -> m.hasCount() && m.hasWeight(),
      m -> ((double)m.getWeight()) / m.getCount(),
      Doubles::compare);

  /**
   * Specialises the generic factory to long fields by adapting Longs.compare to the BiFunction it
   * expects; the boxed Long values are unboxed on each comparison.
   */
  private static Ordering<Page2> flaggedLongOrdering(Function<SiteMetric, Boolean> isFlagged, Function<SiteMetric, Long> extractor) {
    return flaggedOrdering(isFlagged, extractor, Longs::compare);
  }

  private static <T> Ordering<Page2> flaggedOrdering(Function<SiteMetric, Boolean> isFlagged,
                                                     Function<SiteMetric, T> extractor,
                                                     BiFunction<T, T, Integer> comparator) {
    return new Ordering<Page2>() {
      @Override
      public int compare(Page2 first, Page2 second) {
        // A page without a site metric counts as unflagged, and the predicate is not applied to
        // it.
        int firstFlagged = first.hasSiteMetric() && isFlagged.apply(first.getSiteMetric()) ? 1 : 0;
        int secondFlagged = second.hasSiteMetric() && isFlagged.apply(second.getSiteMetric()) ? 1 : 0;

        // Two unflagged pages tie, leaving a compound ordering to decide them, and a flagged page
        // always precedes an unflagged one.
        if (firstFlagged == 0 && secondFlagged == 0) {
          return 0;
        } else if (firstFlagged == 0) {
          // second is flagged, sort higher
          return 1;
        } else if (secondFlagged == 0) {
          // first is flagged, sort higher
          return -1;
        } else {
          // Reached only when both pages are flagged, and values are compared ascending, so
          // weights 5 and 3 return a positive result and the weight-3 page sorts first.
          return comparator.apply(extractor.apply(first.getSiteMetric()), extractor.apply(second.getSiteMetric()));
        }
      }
    };
  }
}
