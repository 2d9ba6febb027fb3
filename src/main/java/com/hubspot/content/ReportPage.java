/*
 * Declares an Immutables value type for one page of ad-group rows. Its converter assembles an
 * AdWordsCampaignReport from the rows, a Funnel2 paging value and a BiddingStrategyKind, each
 * copied to the builder unchanged.
 */
package com.hubspot.content;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ReportPage {
  public abstract List<AdWordsAdGroupReportView> getRows();

  public abstract Funnel2 getPaging();

  public abstract BiddingStrategyKind getDateRange();

  public static AdWordsCampaignReport fromParts(List<AdWordsAdGroupReportView> rows,
      Funnel2 paging, BiddingStrategyKind biddingStrategyType) {
    AdWordsCampaignReport.Builder builder = AdWordsCampaignReport.builder();
    builder.rows(rows);
    builder.funnel(paging);
    builder.biddingStrategyType(biddingStrategyType);
    return builder.build();
  }
}
