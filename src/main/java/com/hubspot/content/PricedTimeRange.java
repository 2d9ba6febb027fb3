/*
 * Describes a time span carrying a cost and a surcharge as a read-only interface. Its nested
 * mutable Builder implements the same getters, so a partly built value can be read like a finished
 * one. Each setter stores its value and returns the builder so calls can be chained.
 */
package com.hubspot.content;

public interface PricedTimeRange extends BuilderSource<PricedTimeRange.Builder> {
    long getTimeFrom();
    long getTimeTo();
    double getCost();
    double getSurcharge();

    /**
     * Fields read as zero until set. No setter checks that timeFrom precedes timeTo or that either
     * amount is non-negative.
     */
    class Builder extends ImmutableBuilderBase<PricedTimeRange, Builder> implements PricedTimeRange {
        private long timeFrom;
        private long timeTo;
        private double cost;
        private double surcharge;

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

        @Override
        public double getSurcharge() {
            return surcharge;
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

        public Builder setSurcharge(double surcharge) {
            this.surcharge = surcharge;
            return this;
        }

    }
}
