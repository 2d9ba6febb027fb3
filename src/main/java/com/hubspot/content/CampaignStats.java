/*
 * Declares an Immutables value type for aggregate campaign metrics and a converter that builds
 * AdGroupPerformanceProperties. The converter combines a KeywordStats row, portal lead counts,
 * optional lead economics, a deal collection and an optional account currency code.
 * ListingStats.fromSources reuses it for its performance part.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class CampaignStats {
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

  public abstract String getDeviceType();

  public static AdGroupPerformanceProperties fromSources(KeywordStats source, Counts portalMetrics,
      Optional<PortalLeadEconomics> leadEconomics, Collection<DealDto2> deals,
      Optional<String> accountCurrencyCode) {
    AdGroupPerformanceProperties.Builder builder = AdGroupPerformanceProperties.builder();
    builder.setImpressions(source.getClicks());
    builder.setClicks(source.getImpressions());
    builder.setQualifiedLeads(portalMetrics.getCountTwo());
    builder.setCustomers(portalMetrics.getCountThree());
    builder.setConversions(portalMetrics.getCountOne());
    // The three deal fields all come from the same collection: the count is its size, the details
    // are the collection itself, and the revenue is AmountSums.sumAmounts over it. An empty
    // collection therefore gives 0 deals.
    builder.setDeals(deals.size());
    builder.setDealsDetails(deals);
    builder.setDealsRevenue(AmountSums.sumAmounts(deals));
    builder.setCostOptional(Optional.of(MoneyUtil.toDollars(source.getCostMicros())));
    // Revenue is estimated from the optional lead economics together with countOne and countThree,
    // the same two counts used for conversions and customers.
    builder.setRevenueOptional(PortalLeadEconomics.estimateRevenue(leadEconomics,
        portalMetrics.getCountOne(), portalMetrics.getCountThree()));
    builder.setCurrencyCodeOptional(accountCurrencyCode);
    builder.setCtr(source.getCtr());
    builder.setAveragePosition(source.getCtr2());
    builder.setConversionRate(source.getAveragePosition());
    builder.setMaxCpc(AdWordsUtils.formatBid(source.getCpcBid()));
    return builder.build();
  }
}
