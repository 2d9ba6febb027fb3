/*
 * Holds five score cutoffs and maps a score above the minimum to one of four ScoreBucket values.
 * The builder stores the cutoffs, each 0.0 until set, and is also the implementation.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.hubspot.content.ContactLeadRatingProperty.ScoreBucket;

import java.io.Serializable;

public interface PlsBucketThresholds extends BuilderSource<PlsBucketThresholds.PlsBucketThresholdsBuilder> {

  double getCutoff2();

  double getCutoff3();

  double getCutoff1();

  double getCutoff4();

  double getCutoff5();

  /**
   * Kept out of JSON output, since it is computed. Only cutoffs 1 to 3 are read, each as an
   * inclusive upper bound, checked in order. Example with cutoffs 10, 30 and 60: 30 gives bucket
   * 2, 30.5 gives bucket 3, and 75 gives bucket 4. If the cutoffs are not ascending, the earliest
   * matching check wins.
   */
  @JsonIgnore
  default ScoreBucket getPlsBucket(double scoreAboveMin) {
    if (scoreAboveMin <= getCutoff1()) {
      return ScoreBucket.PLS_BUCKET_1;
    } else if (scoreAboveMin <= getCutoff2()) {
      return ScoreBucket.PLS_BUCKET_2;
    } else if (scoreAboveMin <= getCutoff3()) {
      return ScoreBucket.PLS_BUCKET_3;
    } else {
      return ScoreBucket.PLS_BUCKET_4;
    }
  }

  /**
   * Cutoffs 4 and 5 are stored and serialized but not read by getPlsBucket.
   */
  class PlsBucketThresholdsBuilder extends EqualityBuilderBase<PlsBucketThresholds, PlsBucketThresholds.PlsBucketThresholdsBuilder> implements PlsBucketThresholds, Serializable {

    private double cutoff2;
    private double cutoff3;
    private double cutoff1;
    private double cutoff4;
    private double cutoff5;

    @Override
    public double getCutoff2() {
      return cutoff2;
    }

    public PlsBucketThresholdsBuilder setCutoff2(double cutoff2) {
      this.cutoff2 = cutoff2;
      return this;
    }

    @Override
    public double getCutoff3() {
      return cutoff3;
    }

    public PlsBucketThresholdsBuilder setCutoff3(double cutoff3) {
      this.cutoff3 = cutoff3;
      return this;
    }

    @Override
    public double getCutoff1() {
      return cutoff1;
    }

    public PlsBucketThresholdsBuilder setCutoff1(double cutoff1) {
      this.cutoff1 = cutoff1;
      return this;
    }

    @Override
    public double getCutoff4() {
      return cutoff4;
    }

    public PlsBucketThresholdsBuilder setCutoff4(double cutoff4) {
      this.cutoff4 = cutoff4;
      return this;
    }

    @Override
    public double getCutoff5() {
      return cutoff5;
    }

    public PlsBucketThresholdsBuilder setCutoff5(double cutoff5) {
      this.cutoff5 = cutoff5;
      return this;
    }
  }
}
