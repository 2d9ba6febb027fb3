/*
 * Describes conversion counts over an optional date range: a total plus ten other counts, with
 * each date either set or absent. The nested builder collects the values through chained setters
 * and, because it implements the interface itself, a filled builder also serves as the stats value
 * that callers read. Unset dates read as absent and unset counts read as zero.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;

import java.io.Serializable;
import java.time.LocalDate;

/**
 * Asks Jackson to leave null-valued properties out of serialized output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface ConversionStats extends BuilderSource<ConversionStats.ConversionStatsBuilder> {
    /**
     * Either end of the range may be absent, independently of the other.
     */
    Optional<LocalDate> getStartDate();
    Optional<LocalDate> getEndDate();
    /**
     * The interface ties no count to another; for example, nothing requires the other counts to
     * sum to the total.
     */
    long getTotal();
    long getOpenCount();
    long getClosedCount();
    long getWonCount();
    long getLostCount();
    long getPendingCount();
    long getActiveCount();
    long getInactiveCount();
    long getReopenedCount();
    long getConvertedCount();
    long getArchivedCount();

    /**
     * Each setter changes this object and returns it, so one instance is filled in a chain such as
     * setTotal(5).setWonCount(2) and is then read through the getters; it is also Serializable.
     */
    static class ConversionStatsBuilder extends EqualityBuilderBase<ConversionStats, ConversionStatsBuilder> implements ConversionStats, Serializable {

        /**
         * These default to absent rather than null, so the getters return null only if a setter
         * was given null.
         */
        private Optional<LocalDate> startDate = Optional.absent();
        private Optional<LocalDate> endDate = Optional.absent();
        /**
         * Counts are zero until set and are stored exactly as given, with no range check.
         */
        private long total;
        private long openCount;
        private long closedCount;
        private long wonCount;
        private long lostCount;
        private long pendingCount;
        private long activeCount;
        private long inactiveCount;
        private long reopenedCount;
        private long convertedCount;
        private long archivedCount;

        @Override
        public Optional<LocalDate> getStartDate() {
            return startDate;
        }

        public ConversionStatsBuilder setStartDate(Optional<LocalDate> startDate) {
            this.startDate = startDate;
            return this;
        }

        /**
         * This is the only final getter here, so a subclass can override every getter except this
         * one.
         */
        @Override
        public final Optional<LocalDate> getEndDate() {
            return endDate;
        }

        /**
         * Setters may be called in any order and more than once; the last value given wins.
         */
        public ConversionStatsBuilder setEndDate(Optional<LocalDate> endDate) {
            this.endDate = endDate;
            return this;
        }

        @Override
        public long getTotal() {
            return total;
        }

        /**
         * Stored as given; it is not derived from the count setters below.
         */
        public ConversionStatsBuilder setTotal(long total) {
            this.total = total;
            return this;
        }

        @Override
        public long getOpenCount() {
            return openCount;
        }

        public ConversionStatsBuilder setOpenCount(long openCount) {
            this.openCount = openCount;
            return this;
        }

        @Override
        public long getClosedCount() {
            return closedCount;
        }

        public ConversionStatsBuilder setClosedCount(long closedCount) {
            this.closedCount = closedCount;
            return this;
        }

        @Override
        public long getWonCount() {
            return wonCount;
        }

        public ConversionStatsBuilder setWonCount(long wonCount) {
            this.wonCount = wonCount;
            return this;
        }

        @Override
        public long getLostCount() {
            return lostCount;
        }

        public ConversionStatsBuilder setLostCount(long lostCount) {
            this.lostCount = lostCount;
            return this;
        }

        @Override
        public long getPendingCount() {
            return pendingCount;
        }

        public ConversionStatsBuilder setPendingCount(long pendingCount) {
            this.pendingCount = pendingCount;
            return this;
        }

        @Override
        public long getActiveCount() {
            return activeCount;
        }

        public ConversionStatsBuilder setActiveCount(long activeCount) {
            this.activeCount = activeCount;
            return this;
        }

        @Override
        public long getInactiveCount() {
            return inactiveCount;
        }

        public ConversionStatsBuilder setInactiveCount(long inactiveCount) {
            this.inactiveCount = inactiveCount;
            return this;
        }

        @Override
        public long getReopenedCount() {
            return reopenedCount;
        }

        public ConversionStatsBuilder setReopenedCount(long reopenedCount) {
            this.reopenedCount = reopenedCount;
            return this;
        }

        @Override
        public long getConvertedCount() {
            return convertedCount;
        }

        public ConversionStatsBuilder setConvertedCount(long convertedCount) {
            this.convertedCount = convertedCount;
            return this;
        }

        @Override
        public long getArchivedCount() {
            return archivedCount;
        }

        public ConversionStatsBuilder setArchivedCount(long archivedCount) {
            this.archivedCount = archivedCount;
            return this;
        }
    }
}
