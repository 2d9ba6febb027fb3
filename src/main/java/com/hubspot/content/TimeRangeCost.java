/*
 * Describes a time span with a single cost, using the same interface-plus-builder pattern as the
 * priced range but without a surcharge. Its setters store each value and return the builder for
 * chaining.
 */
package com.hubspot.content;

public interface TimeRangeCost extends BuilderSource<TimeRangeCost.Builder> {
    long getTimeFrom();
    long getTimeTo();
    double getCost();

    /**
     * Unset fields read as zero, and every value is stored exactly as passed.
     */
    class Builder extends ImmutableBuilderBase<TimeRangeCost, Builder> implements TimeRangeCost {
        private long timeFrom;
        private long timeTo;
        private double cost;

        @Override
        public long getTimeFrom() {
            return this.timeFrom;
        }

        @Override
        public long getTimeTo() {
            return this.timeTo;
        }

        @Override
        public double getCost() {
            return this.cost;
        }

        public Builder setTimeFrom(long timeFrom) {
            this.timeFrom = timeFrom;
            return this;
        }

        public Builder setTimeTo(long timeTo) {
            this.timeTo = timeTo;
            return this;
        }

        public Builder setCost(double cost) {
            this.cost = cost;
            return this;
        }
    }
}
