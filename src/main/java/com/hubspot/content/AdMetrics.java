/*
 * Describes ad performance as impression and click counts with an optional cost and currency, and
 * combines two such records. sum adds the counts and relies on sumCost and hasSameCurrency, so
 * cost and currency carry over only when both sides name equal currencies. Builder implements the
 * interface itself, so its getters return whatever its setters last stored.
 */
package com.hubspot.content;

import java.util.Optional;

public interface AdMetrics extends BuilderSource<AdMetrics.Builder> {
    /**
     * True only when both currencies are present and equal; two absent currencies count as
     * different, so metrics without a currency never combine cost.
     */
    static boolean hasSameCurrency(AdMetrics a, AdMetrics b) {
        return a.getCurrency().isPresent()
            && b.getCurrency().isPresent()
            && a.getCurrency().get().equals(b.getCurrency().get());
    }

    /**
     * Example: equal currencies with costs 2.5 and 4.0 give 6.5; if either cost or either currency
     * is missing the result is empty rather than a partial sum.
     */
    static Optional<Double> sumCost(AdMetrics a, AdMetrics b) {
        if (hasSameCurrency(a, b) && a.getCost().isPresent() && b.getCost().isPresent()) {
            return Optional.of(a.getCost().get() + b.getCost().get());
        }

        return Optional.empty();
    }

    static AdMetrics sum(AdMetrics a, AdMetrics b) {
        return new Builder()
            .clicks(a.getClicks() + b.getClicks())
            .impressions(a.getImpressions() + b.getImpressions())
            .cost(sumCost(a, b))
            .currency(hasSameCurrency(a, b) ? a.getCurrency() : Optional.empty())
            .build();
    }

    /**
     * Because its currency is absent, sum(EMPTY, x) keeps x's counts but drops x's cost and
     * currency.
     */
    AdMetrics EMPTY = new Builder()
        .impressions(0L)
        .clicks(0L)
        .currency(Optional.empty())
        .cost(Optional.empty())
        .build();

    long getImpressions();
    long getClicks();
    Optional<Double> getCost();
    Optional<Currency2> getCurrency();

    class Builder extends ImmutableBuilderBase<AdMetrics, AdMetrics.Builder> implements AdMetrics {
        private long impressions;
        private long clicks;
        /**
         * Cost and currency default to empty, never null, so getters work before the setters are
         * called.
         */
        private Optional<Double> cost = Optional.empty();
        private Optional<Currency2> currency = Optional.empty();

        public AdMetrics.Builder impressions(long impressions) {
            this.impressions = impressions;
            return this;
        }

        public AdMetrics.Builder clicks(long clicks) {
            this.clicks = clicks;
            return this;
        }

        public AdMetrics.Builder cost(Optional<Double> cost) {
            this.cost = cost;
            return this;
        }

        public AdMetrics.Builder currency(Optional<Currency2> currency) {
            this.currency = currency;
            return this;
        }

        @Override
        public long getImpressions() {
            return impressions;
        }

        @Override
        public long getClicks() {
            return clicks;
        }

        @Override
        public Optional<Double> getCost() {
            return cost;
        }

        @Override
        public Optional<Currency2> getCurrency() {
            return currency;
        }
    }
}
