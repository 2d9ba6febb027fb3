/*
 * Describes one portal's statistics for one month: a portal id, a month, and five counts or flags
 * held as Guava Optional values. The nested Builder implements the interface itself and collects
 * values through fluent setters, so a Builder can be read through the PortalMonthlyStats getters
 * while it is being filled. Unknown JSON properties are skipped when deserializing.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.common.base.Optional;

import org.joda.time.YearMonth;

/**
 * Jackson drops JSON fields that have no matching property instead of failing on them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public interface PortalMonthlyStats extends BuilderSource<PortalMonthlyStats.Builder> {
    Integer getPortalId();

    YearMonthValue getMonth();

    Optional<Integer> getSentCount();

    Optional<Integer> getDeliveredCount();

    Optional<Integer> getBounceCount();

    Optional<Integer> getClickCount();

    Optional<Boolean> getOptedIn();

    /**
     * portalId and month start as null, while the five optional fields start as Optional.absent(),
     * so a getter for an unset optional value reports absent rather than null.
     */
    class Builder extends ImmutableBuilderBase<PortalMonthlyStats, Builder> implements PortalMonthlyStats {

        private Integer portalId;
        private YearMonthValue month;
        private Optional<Integer> sentCount = Optional.absent();
        private Optional<Integer> deliveredCount = Optional.absent();
        private Optional<Integer> bounceCount = Optional.absent();
        private Optional<Integer> clickCount = Optional.absent();
        private Optional<Boolean> optedIn = Optional.absent();

        @Override
        public Integer getPortalId() {
            return portalId;
        }

        public Builder setPortalId(Integer portalId) {
            this.portalId = portalId;
            return this;
        }

        @Override
        public YearMonthValue getMonth() {
            return month;
        }

        /**
         * Accepts a Joda YearMonth and stores the YearMonthValue produced by fromYearMonth,
         * whereas the overload below stores the given YearMonthValue unchanged; both overloads
         * fill the same field.
         */
        public Builder setMonth(YearMonth month) {
            this.month = YearMonthValue.fromYearMonth(month);
            return this;
        }

        public Builder setMonth(YearMonthValue month) {
            this.month = month;
            return this;
        }

        @Override
        public Optional<Integer> getSentCount() {
            return sentCount;
        }

        /**
         * The setter takes an Optional rather than a raw Integer, so passing Optional.absent()
         * clears a count that was set earlier; the same pattern holds for the other four optional
         * setters.
         */
        public Builder setSentCount(Optional<Integer> sentCount) {
            this.sentCount = sentCount;
            return this;
        }

        @Override
        public Optional<Integer> getDeliveredCount() {
            return deliveredCount;
        }

        public Builder setDeliveredCount(Optional<Integer> deliveredCount) {
            this.deliveredCount = deliveredCount;
            return this;
        }

        @Override
        public Optional<Integer> getBounceCount() {
            return bounceCount;
        }

        public Builder setBounceCount(Optional<Integer> bounceCount) {
            this.bounceCount = bounceCount;
            return this;
        }

        @Override
        public Optional<Integer> getClickCount() {
            return clickCount;
        }

        public Builder setClickCount(Optional<Integer> clickCount) {
            this.clickCount = clickCount;
            return this;
        }

        @Override
        public Optional<Boolean> getOptedIn() {
            return optedIn;
        }

        public Builder setOptedIn(Optional<Boolean> optedIn) {
            this.optedIn = optedIn;
            return this;
        }

    }
}
