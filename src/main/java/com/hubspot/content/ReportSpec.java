/*
 * Immutable report request with an optional row limit plus metric and total lists marked
 * @JsonDefault. The static create method instead builds a per-portal column order for the ad and
 * keyword tables.
 */
package com.hubspot.content;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ReportSpec {

    public abstract Optional<Integer> getLimit();

    @JsonDefault
    public abstract List<Metric2> getMetrics();

    @JsonDefault
    public abstract List<Metric2> getTotals();

    /**
     * Each add call appends, so call order is column order: both tables share four leading metrics
     * and then get two more.
     */
    public static TableColumnOrder create(int portalId, boolean isDeals) {
        TableColumnOrder.Builder builder = TableColumnOrder.builder()
                                                    .setPortalId(portalId)
                                    .addAdColumnOrder(Metric2.CLICK_THROUGH_RATE)
                                    .addAdColumnOrder(Metric2.IMPRESSIONS)
                                    .addAdColumnOrder(Metric2.CLICKS)
                                    .addAdColumnOrder(Metric2.CONVERSIONS)
                                    .addKeywordColumnOrder(Metric2.CPC)
                                    .addKeywordColumnOrder(Metric2.IMPRESSIONS)
                                    .addKeywordColumnOrder(Metric2.CLICKS)
                                    .addKeywordColumnOrder(Metric2.CONVERSIONS);

        // With isDeals true the ad columns are CLICK_THROUGH_RATE, IMPRESSIONS, CLICKS,
        // CONVERSIONS, DEALS, DEALS_REVENUE; with false the last two are CUSTOMERS and ROI.
        if (isDeals) {
            builder.addAdColumnOrder(Metric2.DEALS)
                   .addAdColumnOrder(Metric2.DEALS_REVENUE)
                   .addKeywordColumnOrder(Metric2.DEALS)
                   .addKeywordColumnOrder(Metric2.DEALS_REVENUE);
        } else {
            builder.addAdColumnOrder(Metric2.CUSTOMERS)
                   .addAdColumnOrder(Metric2.ROI)
                   .addKeywordColumnOrder(Metric2.CUSTOMERS)
                   .addKeywordColumnOrder(Metric2.ROI);
        }

        return builder.build();
    }

}
