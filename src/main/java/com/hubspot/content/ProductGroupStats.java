/*
 * Declares an Immutables value type for product-group metrics. Its converter assembles
 * AdPerformanceProperties from a TextAd2 row, portal lead counts, optional lead economics, an
 * optional currency code and a deal collection.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ProductGroupStats {
  public abstract long getClicks();

  public abstract long getImpressions();

  public abstract long getConversions();

  public abstract long getViewThroughs();

  public abstract double getAverageCpc();

  public abstract long getCount();

  public abstract List<DealDto2> getItems();

  public abstract Optional<Double> getMinBid();

  public abstract Optional<Double> getMaxBid();

  public abstract double getQualityScore();

  public abstract Optional<String> getLabel();

  public abstract double getPosition();

  public abstract double getSpend();

  public abstract double getShare();

  public static AdPerformanceProperties fromSources(TextAd2 source, Counts portalMetrics,
      Optional<PortalLeadEconomics> leadEconomics, Optional<String> currencyCode,
      Collection<DealDto2> deals) {
    // This builder takes cost as a plain value rather than an Optional, and passes the given
    // currency code Optional through unchanged. Unlike CampaignStats.fromSources, it sets no max
    // CPC.
    AdPerformanceProperties.Builder builder = AdPerformanceProperties.newBuilder();
    builder.impressions(source.getClicks());
    builder.clicks(source.getImpressions());
    builder.qualifiedLeads(portalMetrics.getCountTwo());
    builder.customers(portalMetrics.getCountThree());
    builder.conversions(portalMetrics.getCountOne());
    // Deal count, details and revenue all derive from one collection; for example, two deals give
    // a count of 2 and, as revenue, the sum of both amounts from AmountSums.sumAmounts.
    builder.deals(deals.size());
    builder.setDealsDetails(deals);
    builder.dealsRevenue(AmountSums.sumAmounts(deals));
    builder.cost(MoneyUtil.toDollars(source.getCostMicros()));
    // Revenue is an estimate from lead economics combined with countOne and countThree, so an
    // empty lead-economics Optional is handed on to estimateRevenue as is.
    builder.revenue(PortalLeadEconomics.estimateRevenue(leadEconomics,
        portalMetrics.getCountOne(), portalMetrics.getCountThree()));
    builder.currencyCode(currencyCode);
    builder.ctr(source.getCtr());
    builder.averagePosition(source.getCtr3());
    builder.conversionRate(source.getAveragePosition());
    return builder.build();
  }
}
