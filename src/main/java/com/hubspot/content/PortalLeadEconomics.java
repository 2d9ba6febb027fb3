/*
 * Holds one portal's lead economics as bound from JSON and turns lead counts into a revenue
 * estimate.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

public class PortalLeadEconomics {

  private final int portalId;
  private final Optional<Double> costPerLead;
  private final Optional<Double> avgSalePrice;
  private final Optional<Integer> leadCloseRatePercent;
  private final String currencyCode;

  @JsonCreator
  public PortalLeadEconomics(
    @JsonProperty("portalId") int portalId,
    @JsonProperty("costPerLead") Optional<Double> costPerLead,
    @JsonProperty("avgSalePrice") Optional<Double> avgSalePrice,
    @JsonProperty("leadCloseRatePercent") Optional<Integer> leadCloseRatePercent,
    @JsonProperty("currencyCode") String currencyCode
  ) {
    this.portalId = portalId;
    this.costPerLead = costPerLead;
    this.avgSalePrice = avgSalePrice;
    this.leadCloseRatePercent = leadCloseRatePercent;
    this.currencyCode = currencyCode;
  }

  public int getPortalId() {
    return portalId;
  }

  public Optional<Double> getCostPerLead() {
    return costPerLead;
  }

  public Optional<Double> getAvgSalePrice() {
    return avgSalePrice;
  }

  public Optional<Integer> getLeadCloseRatePercent() {
    return leadCloseRatePercent;
  }

  public String getCurrencyCode() {
    return currencyCode;
  }

  /**
   * Values each closed lead at the full average sale price and each open lead at that price scaled
   * by the close rate, with a missing rate or price counting as zero; for 10 leads, 2 closed, a 25
   * percent rate and price 100, that gives 8 × 25 + 2 × 100 = 400.
   */
  public static Optional<Double> estimateRevenue(Optional<PortalLeadEconomics> portalLeadEconomics, long totalLeads, long closedLeads) {
    // No leads at all yields 0.0 even when the economics are absent, because this check runs
    // before the presence check.
    if (totalLeads == 0 && closedLeads == 0) {
      return Optional.of(0.0);
    }

    if (!portalLeadEconomics.isPresent()) {
      return Optional.empty();
    }

    // Dividing by 100.0 keeps the percentage in floating point, so 25 becomes 0.25 rather than 0.
    return Optional.of(
      (totalLeads - closedLeads) * ((portalLeadEconomics.get().getLeadCloseRatePercent().orElse(0) / 100.0) * portalLeadEconomics.get().getAvgSalePrice().orElse(0.0)) +
      (closedLeads) * portalLeadEconomics.get().getAvgSalePrice().orElse(0.0)
    );
  }
}
