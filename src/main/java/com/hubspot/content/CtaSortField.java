/*
 * Makes each constant a raw Comparator over CtaWithStats, so a constant can be passed straight to
 * a sort. compareCtas orders descending by comparing o2 against o1, and comparatorFor maps a
 * requested CtaSortField2 onto one of these constants and flips it for ascending requests.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.primitives.Doubles;
import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;

import java.util.Collections;
import java.util.Comparator;

/**
 * An enumeration of fields a list of CTA's can be sorted by
 */
public enum CtaSortField implements Comparator {
  UPDATED_AT,
  CREATED_AT,
  CTA_ORDER,
  VIEWS,
  CLICKS,
  SUBMISSIONS,
  CLICKS_PER_VIEW,
  SUBMISSIONS_PER_CLICK,
  SUBMISSIONS_PER_VIEW;

  /**
   * Ranks larger values first. Example for VIEWS: o1 with 10 views and o2 with 20 gives
   * Longs.compare(20, 10) = 1, so o2 sorts before o1. Stats come from CtaWithStats.getStats, which
   * builds an empty CtaStats when none is set.
   */
  public int compareCtas(CtaWithStats o1, CtaWithStats o2) {
    switch (this) {
      case UPDATED_AT:
        // For the date fields, an entry without a date sorts after every dated one, and two
        // undated entries tie; after an ascending reversal, undated entries come first.
        if (o1.getCta().getLastModified() == null && o2.getCta().getLastModified() == null) {
          return 0;
        } else if (o2.getCta().getLastModified() == null) {
          return -1;
        } else if (o1.getCta().getLastModified() == null) {
          return 1;
        }
        return o2.getCta().getLastModified().compareTo(o1.getCta().getLastModified());
      case CREATED_AT:
        if (o1.getCta().getCreatedAt() == null && o2.getCta().getCreatedAt() == null) {
          return 0;
        } else if (o2.getCta().getCreatedAt() == null) {
          return -1;
        } else if (o1.getCta().getCreatedAt() == null) {
          return 1;
        }
        return o2.getCta().getCreatedAt().compareTo(o1.getCta().getCreatedAt());
      case CTA_ORDER:
        return Ints.compare(o2.getCta().getOrder(), o1.getCta().getOrder());
      case VIEWS:
        return Longs.compare(o2.getStats().getCtaViews(), o1.getStats().getCtaViews());
      case CLICKS:
        return Longs.compare(o2.getStats().getCtaClicks(), o1.getStats().getCtaClicks());
      case SUBMISSIONS:
        return Longs.compare(o2.getStats().getSubmissions(), o1.getStats().getSubmissions());
      case CLICKS_PER_VIEW:
        return Doubles.compare(o2.getStats().getViewsToClicks(), o1.getStats().getViewsToClicks());
      case SUBMISSIONS_PER_CLICK:
        return Doubles.compare(o2.getStats().getClicksToSubmissions(), o1.getStats().getClicksToSubmissions());
      case SUBMISSIONS_PER_VIEW:
        return Doubles.compare(o2.getStats().getViewsToSubmissions(), o1.getStats().getViewsToSubmissions());
    }
    // Reached only by a constant with no case above; every current constant has one.
    throw new IllegalArgumentException("Unrecognized order: " + this);
  }

  /**
   * @param ctaSortField     field ctas should be sorted by.
   * @param sortDirection    ascending or descending.
   * @return a Comparator for CtaWithStats.
   */
  public static Comparator<CtaWithStats> comparatorFor(
      Optional<CtaSortField2> ctaSortField,
      Optional<SortDirection2> sortDirection
  ) {
    // CTA_ORDER is the default when no field is requested, and PLACEMENT_NAME also maps to it.
    Comparator comparator = CTA_ORDER;

    if (ctaSortField.isPresent()) {
      switch (ctaSortField.get()) {
        case UPDATED_AT:
          comparator = UPDATED_AT;
          break;
        case CREATED_AT:
          comparator = CREATED_AT;
          break;
        case PLACEMENT_NAME:
          comparator = CTA_ORDER;
          break;
        case VIEWS:
          comparator = VIEWS;
          break;
        case CLICKS:
          comparator = CLICKS;
          break;
        case SUBMISSIONS:
          comparator = SUBMISSIONS;
          break;
        case CLICKS_PER_VIEW:
          comparator = CLICKS_PER_VIEW;
          break;
        case SUBMISSIONS_PER_CLICK:
          comparator = SUBMISSIONS_PER_CLICK;
          break;
        case SUBMISSIONS_PER_VIEW:
          comparator = SUBMISSIONS_PER_VIEW;
          break;
        // Any other CtaSortField2 throws.
        default:
          // Unknown fields fail at comparator creation, not during sorting.
          throw new IllegalStateException(ctaSortField.get() + " is an unsupported sort field");
      }
    }

    if (sortDirection.isPresent()) {
      // Absent direction or any direction other than ASC keeps the descending order of
      // compareCtas.
      if (sortDirection.get() == SortDirection2.ASC) {
        comparator = Collections.reverseOrder(comparator);
      }
    }

    return comparator;
  }

  @Override
  public int compare(Object o1, Object o2) {
    // Casts both arguments, so sorting anything other than CtaWithStats throws ClassCastException.
    return compareCtas((CtaWithStats) o1, (CtaWithStats) o2);
  }
}
