/*
 * Read-only interface for summary statistics of one named feature: count, mean, variance, the
 * quartiles and median, min and max, and the counts of null and unique values. A nested builder
 * implements the interface itself, so callers fill it through chained setters and can pass it on
 * directly as a FeatureStatistics. Under the NON_NULL JSON rule only name can ever be left out,
 * because every other property is a primitive.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
public interface FeatureStatistics extends BuilderSource<FeatureStatistics.FeatureStatisticsBuilder> {
    String getName();
    long getCount();
    double getMean();
    double getVariance();
    double getQuartile1();
    double getMedian();
    double getQuartile3();
    double getMax();
    double getMin();
    long getNullCount();
    long getUniqueCount();

    /**
     * The builder extends ImmutableBuilderBase and is Serializable. Every numeric field defaults
     * to zero, so a statistic that was never set looks the same as a real zero.
     */
    class FeatureStatisticsBuilder extends ImmutableBuilderBase<FeatureStatistics, FeatureStatisticsBuilder> implements FeatureStatistics, Serializable {

        /**
         * name is the only reference-typed field and therefore the only value that can be null.
         */
        private String name;
        private long count;
        private double mean;
        /**
         * Variance is stored as given and no standard deviation is derived from it. Take the
         * square root when a spread is needed: a variance of 4.0 means a spread of 2.0.
         */
        private double variance;
        /**
         * The builder does not check how the order statistics relate. Callers must keep min <=
         * quartile1 <= median <= quartile3 <= max themselves.
         */
        private double quartile1;
        private double median;
        private double quartile3;
        private double max;
        private double min;
        /**
         * nullCount and uniqueCount are set independently of count; none of the three is computed
         * from the others.
         */
        private long nullCount;
        private long uniqueCount;

        public String getName() {
            return name;
        }

        public FeatureStatisticsBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public long getCount() {
            return count;
        }

        public FeatureStatisticsBuilder setCount(long count) {
            this.count = count;
            return this;
        }

        public double getMean() {
            return mean;
        }

        public FeatureStatisticsBuilder setMean(double mean) {
            this.mean = mean;
            return this;
        }

        public double getVariance() {
            return variance;
        }

        public FeatureStatisticsBuilder setVariance(double variance) {
            this.variance = variance;
            return this;
        }

        public double getQuartile1() {
            return quartile1;
        }

        public FeatureStatisticsBuilder setQuartile1(double quartile1) {
            this.quartile1 = quartile1;
            return this;
        }

        public double getMedian() {
            return median;
        }

        public FeatureStatisticsBuilder setMedian(double median) {
            this.median = median;
            return this;
        }

        public double getQuartile3() {
            return quartile3;
        }

        public FeatureStatisticsBuilder setQuartile3(double quartile3) {
            this.quartile3 = quartile3;
            return this;
        }

        public double getMax() {
            return max;
        }

        public FeatureStatisticsBuilder setMax(double max) {
            this.max = max;
            return this;
        }

        public double getMin() {
            return min;
        }

        public FeatureStatisticsBuilder setMin(double min) {
            this.min = min;
            return this;
        }

        public long getNullCount() {
            return nullCount;
        }

        public FeatureStatisticsBuilder setNullCount(long nullCount) {
            this.nullCount = nullCount;
            return this;
        }

        public long getUniqueCount() {
            return uniqueCount;
        }

        public FeatureStatisticsBuilder setUniqueCount(long uniqueCount) {
            this.uniqueCount = uniqueCount;
            return this;
        }

    }
}
