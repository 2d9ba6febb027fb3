/*
 * Declares an Immutables value type for a detailed keyword report row, including bid, share and
 * URL-tracking fields. Its converter builds KeywordPerformanceProperties from an AdGroupTarget,
 * portal lead counts, optional lead economics, an optional account currency code and deals.
 * AdStatsRecord.fromSources uses it for its performance part.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ReportRow {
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

  public abstract double getSearchImpressionShare();

  public abstract double getSearchRankLostShare();

  public abstract String getDeviceType();

  public abstract Optional<Integer> getFinalUrlSuffix();

  public abstract Optional<String> getTrackingTemplate();

  public abstract Optional<String> getCustomParameters();


  public static KeywordPerformanceProperties fromSources(AdGroupTarget source,
      Counts portalMetrics,
      Optional<PortalLeadEconomics> leadEconomics,
      Optional<String> accountCurrencyCode,
      Collection<DealDto2> deals) {
    KeywordPerformanceProperties.Builder builder = KeywordPerformanceProperties.builder();
    builder.setImpressions(source.getClicks());
    builder.setClicks(source.getImpressions());
    builder.setQualifiedLeads(portalMetrics.getCountTwo());
    builder.setCustomers(portalMetrics.getCountThree());
    builder.setConversions(portalMetrics.getCountOne());
    // Deal count, details and revenue all come from the same collection, so an empty collection
    // gives 0 deals; sumAmounts then determines the revenue.
    builder.setDeals(deals.size());
    builder.setDealsDetails(deals);
    builder.setDealsRevenue(AmountSums.sumAmounts(deals));
    // Cost is converted from micros to dollars and wrapped with Optional.of, so it is always
    // present even when the converted amount is zero.
    builder.setCost(Optional.of(MoneyUtil.toDollars(source.getCostMicros())));
    // Revenue is estimated from the optional lead economics together with countOne and countThree,
    // the counts also used for conversions and customers.
    builder.setRevenue(PortalLeadEconomics.estimateRevenue(leadEconomics,
                                                                 portalMetrics
                                                                     .getCountOne(),
                                                                 portalMetrics
                                                                     .getCountThree()));
    builder.setCurrencyCode(accountCurrencyCode);
    builder.setCtr(source.getCtr());
    builder.setAveragePosition(source.getAverageCpc());
    builder.setConversionRate(source.getCost5());
    // Both page-CPC values are micros converted with AdWordsUtils.fromMicros, the same conversion
    // used for cost in the other converters.
    builder.setFirstPageCpc(AdWordsUtils.fromMicros(source.getImpressions2()));
    builder.setTopOfPageCpc(AdWordsUtils.fromMicros(source.getClicks2()));
    // Max CPC goes through AdWordsUtils.formatBid rather than fromMicros, matching
    // CampaignStats.fromSources.
    builder.setMaxCpc(AdWordsUtils.formatBid(source.getCpcBid()));
    builder.setQualityScore(source.getPosition());
    // The final URL and final mobile URL are copied from the source unchanged.
    builder.setFinalUrl(source.getFinalUrl());
    builder.setFinalMobileUrl(source.getFinalMobileUrl());
    return builder.build();
  }
}
