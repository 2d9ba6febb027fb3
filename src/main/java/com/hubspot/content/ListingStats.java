/*
 * Declares an Immutables value type for a listing row and a converter that builds an
 * AdWordsAdGroupReportView from a KeywordStats row, portal lead counts, optional lead economics
 * and deals. Identity fields come straight from the source, while metrics are delegated to
 * CampaignStats.fromSources.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ListingStats {
  public abstract long getId();

  public abstract String getName();

  public abstract EntityStatus getPlatform();

  public abstract BiddingStrategyConfigurationView getDimensions();

  public abstract AdGroupPerformanceProperties getMetrics();

  public static AdWordsAdGroupReportView fromSources(KeywordStats source, Counts portalMetrics,
      Optional<PortalLeadEconomics> leadEconomics, Collection<DealDto2> deals) {
    AdWordsAdGroupReportView.Builder builder = AdWordsAdGroupReportView.builder();
    builder.id(source.getKeywordId());
    builder.name(source.getKeywordText());
    builder.status(
        EntityStatus.fromString(source.getMatchType().getValue().toLowerCase()));
    // Optional.of throws NullPointerException when getCurrencyCode returns null, so the currency
    // code must be present on the source.
    builder.performanceProperties(CampaignStats.fromSources(source, portalMetrics, leadEconomics,
        deals, Optional.of(source.getCurrencyCode())));
    // The bidding configuration is a separately built BiddingStrategyConfigurationView holding two
    // values read from the source.
    builder.biddingStrategyConfiguration(BiddingStrategyConfigurationView.builder()
        .setBiddingStrategySource(source.getBidStrategy()).setBiddingStrategyType(source.getDevice()).build());
    return builder.build();
  }
}
