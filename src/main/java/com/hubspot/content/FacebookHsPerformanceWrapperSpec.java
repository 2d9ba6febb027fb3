package com.hubspot.content;

import java.util.Map;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * Performance reports and deals together with currency, ROI setting and lead cost.
 */
@Value.Immutable
@ImmutableStyle
public interface FacebookHsPerformanceWrapperSpec {

  /**
   * Map of performance reports and deals, keyed by id.
   */
  java.util.Map<java.lang.Long, ImmutableHSPerformanceReportAndDeals> getPerformanceReports();

  /**
   * The currency code, if present.
   */
  java.util.Optional<java.lang.String> getCurrencyCode();

  /**
   * The ROI setting.
   */
  com.hubspot.content.RoiSetting getRoiSetting();

  /**
   * The lead cost, if present.
   */
  java.util.Optional<com.hubspot.content.PortalLeadEconomics> getLeadCost();
}
