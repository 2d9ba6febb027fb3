/*
 * Declares an Immutables value type for a keyword row and a converter that assembles a
 * KeywordReportView from an AdGroupTarget, portal lead counts, optional lead economics and deals.
 * The metrics part is delegated to ReportRow.fromSources.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AdStatsRecord {
  public abstract long getId();

  public abstract String getKeyword();

  public abstract AdsMatchType getMatchType();

  public abstract EntityStatus getPlatform();

  public abstract BiddingStrategyConfigurationView getDimensions();

  public abstract KeywordPerformanceProperties getMetrics();

  public static KeywordReportView fromSources(AdGroupTarget source,
      Counts portalMetrics,
      Optional<PortalLeadEconomics> leadEconomics,
      Collection<DealDto2> deals) {
    final KeywordReportView.Builder builder = KeywordReportView.builder();
    builder.setId(source.getId());
    builder.setKeywordText(source.getName());
    // Upper-cases the description before AdsMatchType.valueOf, so "exact" becomes EXACT. A
    // description with no matching constant throws IllegalArgumentException, and a null
    // description throws NullPointerException.
    builder.setMatchType(AdsMatchType.valueOf(source.getDescription().toUpperCase()));
    // Status text is lower-cased before EntityStatus.fromString, so "ENABLED" is passed as
    // "enabled".
    builder.setStatus(EntityStatus.fromString(source.getStatus().getValue().toLowerCase()));
    // Optional.of throws NullPointerException if the source's currency code is null, so a missing
    // code fails here rather than yielding an empty Optional.
    builder.setPerformanceProperties(
        ReportRow.fromSources(source, portalMetrics, leadEconomics, Optional.of(source.getCurrencyCode()),
            deals));
    builder.setBiddingStrategyConfiguration(
        BiddingStrategyConfigurationView.builder().setBiddingStrategySource(source.getBiddingStrategy())
            .setBiddingStrategyType(source.getTargetingMode()).build());
    return builder.build();
  }
}
