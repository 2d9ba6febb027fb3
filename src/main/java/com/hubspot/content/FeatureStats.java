/*
 * Holds summary statistics of one numeric distribution (count, mean, variance, quartiles, extremes
 * and sum) behind a read-only interface. A builder implements the same interface, so it can be
 * read while it is being filled. Its setters return the builder itself for chaining. It extends
 * ImmutableBuilderBase and is Serializable.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * NON_NULL drops only null properties. Every getter here returns a primitive, so all nine
 * statistics are always written, and unset ones appear as 0 or 0.0.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface FeatureStats extends BuilderSource<FeatureStats.FeatureStatsBuilder> {
    public long getCount();

    public double getMean();

    public double getVariance();

    public double getPercentile25();

    public double getMedian();

    public double getPercentile75();

    public double getMax();

    public double getMin();

    public double getSum();

    /**
     * Every field starts at zero until its setter runs, so an unset statistic looks the same as a
     * real zero. Values are stored as given: nothing here checks that min ≤ percentile25 ≤ median
     * ≤ percentile75 ≤ max, or that variance is not negative.
     */
    static class FeatureStatsBuilder extends ImmutableBuilderBase<FeatureStats, FeatureStatsBuilder> implements FeatureStats, Serializable {
        /**
         * count, mean and sum are set independently; nothing here ties mean to sum divided by
         * count.
         */
        private long count;
        private double mean;
        private double variance;
        private double percentile25;
        private double median;
        private double percentile75;
        private double max;
        private double min;
        private double sum;

        @Override
        public long getCount() {
            return count;
        }

        public FeatureStatsBuilder setCount(long count) {
            this.count = count;
            return this;
        }

        @Override
        public double getMean() {
            return mean;
        }

        public FeatureStatsBuilder setMean(double mean) {
            this.mean = mean;
            return this;
        }

        @Override
        public double getVariance() {
            return variance;
        }

        public FeatureStatsBuilder setVariance(double variance) {
            this.variance = variance;
            return this;
        }

        @Override
        public double getPercentile25() {
            return percentile25;
        }

        public FeatureStatsBuilder setPercentile25(double percentile25) {
            this.percentile25 = percentile25;
            return this;
        }

        @Override
        public double getMedian() {
            return median;
        }

        public FeatureStatsBuilder setMedian(double median) {
            this.median = median;
            return this;
        }

        @Override
        public double getPercentile75() {
            return percentile75;
        }

        public FeatureStatsBuilder setPercentile75(double percentile75) {
            this.percentile75 = percentile75;
            return this;
        }

        @Override
        public double getMax() {
            return max;
        }

        public FeatureStatsBuilder setMax(double max) {
            this.max = max;
            return this;
        }

        @Override
        public double getMin() {
            return min;
        }

        public FeatureStatsBuilder setMin(double min) {
            this.min = min;
            return this;
        }

        @Override
        public double getSum() {
            return sum;
        }

        public FeatureStatsBuilder setSum(double sum) {
            this.sum = sum;
            return this;
        }
    }
}
