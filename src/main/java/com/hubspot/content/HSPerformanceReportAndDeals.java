/*
 * Declares an immutable pairing of a Counts report with DealDto2 deals; its generated builder
 * requires the report and leaves deals empty unless some are added.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.immutables.value.Value;

/**
 * A HubSpot performance report together with a list of deals.
 */
@Value.Immutable
@ImmutableStyle
public interface HSPerformanceReportAndDeals {

  /**
   * Built once when the interface initializes, with zero counts and no deals.
   */
  ImmutableHSPerformanceReportAndDeals EMPTY = ImmutableHSPerformanceReportAndDeals.builder()
      .setHubSpotPerformanceReport(Counts.zero())
      .setDeals(ImmutableList.of())
      .build();

  Counts getHubSpotPerformanceReport();

  List<DealDto2> getDeals();
}
