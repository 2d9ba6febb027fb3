/*
 * Read-only view of precision, recall and the counts of true and false positives. A nested builder
 * sets these values through chained setters and also implements the interface, so a filled builder
 * can be passed wherever ClassifierMetrics is expected.
 */
package com.hubspot.content;

public interface ClassifierMetrics extends BuilderSource<ClassifierMetrics.ClassifierMetricsBuilder> {
    double getPrecision();

    double getRecall();

    long getTruePositives();

    long getFalsePositives();

    /**
     * Mutable builder whose fields all start at zero until set, and whose setters return this so
     * calls can be chained. Its equality behaviour is inherited from EqualityBuilderBase.
     */
    class ClassifierMetricsBuilder
            extends EqualityBuilderBase<ClassifierMetrics, ClassifierMetricsBuilder>
            implements ClassifierMetrics {
        /**
         * No range is enforced on any value. Precision and recall take any double, and the counts
         * may be negative.
         */
        private double precision;
        private double recall;
        private long truePositives;
        private long falsePositives;

        @Override
        public double getPrecision() {
            return precision;
        }

        public ClassifierMetricsBuilder setPrecision(double precision) {
            this.precision = precision;
            return this;
        }

        @Override
        public double getRecall() {
            return recall;
        }

        public ClassifierMetricsBuilder setRecall(double recall) {
            this.recall = recall;
            return this;
        }

        @Override
        public long getTruePositives() {
            return truePositives;
        }

        public ClassifierMetricsBuilder setTruePositives(long truePositives) {
            this.truePositives = truePositives;
            return this;
        }

        @Override
        public long getFalsePositives() {
            return falsePositives;
        }

        public ClassifierMetricsBuilder setFalsePositives(long falsePositives) {
            this.falsePositives = falsePositives;
            return this;
        }
    }
}
