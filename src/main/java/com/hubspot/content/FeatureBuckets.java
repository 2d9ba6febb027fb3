/*
 * Holds one fixed, ascending list of numeric bucket boundaries for each kind of feature value,
 * read through getBucketBoundaries. Each constant keeps the list it was built with for the life of
 * the program.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

public enum FeatureBuckets {

  NAME_LENGTH(Lists.newArrayList(1.0d, 2.0d, 3.0d, 5.0d, 7.0d, 9.0d, 11.0d, 13.0d, 15.0d, 20.0d)),
  PHONE_LENGTH(Lists.newArrayList(0.0d, 7.0d, 9.0d, 10.0d, 11.0d, 12.0d, 13.0d, 14.0d)),
  ENTROPY(Lists.newArrayList(0.0d, 0.5d, 1.0d, 1.5d, 2.0d, 2.5d, 3.0d, 3.5d)),
  PROPORTION(Lists.newArrayList(0.0d, 0.1d, 0.2d, 0.3d, 0.4d, 0.5d, 0.6d, 0.7d, 0.8d, 0.9d, 0.99d)), //not percent, interpreted as 0 to 1.
  PERCENT(Lists.newArrayList(0.0d, 10.0d, 20.0d, 30.0d, 40.0d, 50.0d, 60.0d, 70.0d, 80.0d, 90.0d, 100.0d)),
  ACTIVITY_COUNTS(Lists.newArrayList(0.0d,1.0d,2.0d,5.0d)),
  EMAIL_LENGTH(Lists.newArrayList(0.0D,3.0D, 5.0d, 7.0d, 9.0d, 11.0d, 13.0d, 15.0d, 17.0d, 19.0d, 21.0d)),
  EXISTS(Lists.newArrayList(0d, 1d)),
  /**
   * NONE has no boundaries: its list is the shared empty list from Collections, which cannot be
   * added to, unlike the lists above.
   */
  NONE(Collections.emptyList());

  private final List<Double> bucketBoundaries;

  private FeatureBuckets(List<Double> bucketBoundaries) {
    this.bucketBoundaries = bucketBoundaries;
  }

  /**
   * Returns the stored list itself, not a copy.
   */
  public List<Double> getBucketBoundaries() {
    return this.bucketBoundaries;
  }
}
