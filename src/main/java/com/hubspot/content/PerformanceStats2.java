/*
 * Exposes ad performance figures as a read-only interface whose builder derives every getter from
 * a single Funnel2, so setStats must be called before any getter is used. MERGER combines two
 * instances by merging their funnels, and fromAccount builds an instance around an empty funnel.
 * The four rate getters turn pairs of funnel counts into whole-number percentages.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import java.util.List;
import java.util.Optional;
import java.util.function.BinaryOperator;

/**
 * Unknown JSON properties are skipped during deserialization instead of causing a failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public interface PerformanceStats2 extends BuilderSource<PerformanceStats2.PerformanceStatsBuilder> {

  /**
   * Reaches each side's funnel through toBuilder, combines the two with Funnel2.merge, and wraps
   * the result in a new builder finished by buildCopy, so only the funnel carries into the result.
   */
  public final static BinaryOperator<PerformanceStats2> MERGER = (left, right) -> {
    return new PerformanceStats2.PerformanceStatsBuilder()
        .setStats(Funnel2.merge(left.toBuilder().getStats(), right.toBuilder().getStats()))
        .buildCopy();
  };

  /**
   * PerformanceStatsMap falls back to this when it has no per-network entries.
   */
  public static PerformanceStats2 fromAccount(RoiSetting roiSetting) {
    return new PerformanceStats2.PerformanceStatsBuilder()
        .setStats(Funnel2.emptyForPortal(roiSetting))
        .buildCopy();
  }

  public Long getImpressions();

  public Long getClicks();

  public Long getConversions();

  public Long getLeads();

  public Long getDeals();

  public Long getRevenue();

  public List<DealDto2> getConversionDetails();

  public Optional<Double> getCost();

  public Optional<String> getCurrency();

  public Optional<Double> getAverageCost();

  public double getRoi();

  public int getClickThroughRate();

  public int getConversionRate();

  public int getLeadRate();

  public int getDealRate();

  public class PerformanceStatsBuilder extends ImmutableBuilderBase<PerformanceStats2, PerformanceStatsBuilder> implements PerformanceStats2 {

    private Long impressions;
    private Long clicks;
    private Long conversions;
    private Long leads;
    private Long deals;
    private Long revenue;
    private List<DealDto2> conversionDetails;
    private Optional<Double> cost;
    private Optional<Double> revenueTarget = Optional.empty();

    private double roi;


    /**
     * Source of every getter below; when serializing under a Jackson view, it is written only for
     * TypeMarkers.SubTypeMarker views.
     */
    @JsonView(TypeMarkers.SubTypeMarker.class)
    private Funnel2 stats;

    @Override
    public Long getImpressions() {
      return this.stats.getLeadCount();
    }

    @Override
    public Long getClicks() {
      return this.stats.getDealCount();
    }

    @Override
    public Long getConversions() {
      return this.stats.getStageACount();
    }

    @Override
    public Long getLeads() {
      return this.stats.getStageBCount();
    }

    @Override
    public Long getDeals() {
      return this.stats.getStageCCount();
    }

    @Override
    public Long getRevenue() {
      return this.stats.getStepCount();
    }

    @Override
    public List<DealDto2> getConversionDetails() {
      return this.stats.getFunnelSteps();
    }

    @Override
    public Optional<Double> getCost() {
      return this.stats.getRevenue();
    }

    @Override
    public Optional<String> getCurrency() {
      return this.stats.getCurrency();
    }

    @Override
    public Optional<Double> getAverageCost() {
      return this.stats.getSpend();
    }

    @Override
    public double getRoi() {
      return this.stats.getAverageStepValue();
    }

    /**
     * Rounded percentage of getDealCount over getLeadCount, returning 0 when the denominator is 0
     * to avoid dividing by zero. Example: 3 over 8 gives 300 / 8 = 37.5, which Math.round turns
     * into 38.
     */
    @Override
    public int getClickThroughRate() {
      if (this.stats.getLeadCount() == 0) {
        return 0;
      } else {
        return Math.round((float) (100 * this.stats.getDealCount()) / this.stats.getLeadCount());
      }
    }

    /**
     * Same pattern, with getStageACount over getDealCount.
     */
    @Override
    public int getConversionRate() {
      if (this.stats.getDealCount() == 0) {
        return 0;
      } else {
        return Math.round((float) (100 * this.stats.getStageACount()) / this.stats.getDealCount());
      }
    }

    @Override

    public int getLeadRate() {
      // Same pattern, with getStageBCount over getStageACount.
      if (this.stats.getStageACount() == 0) {
        return 0;
      } else {
        return Math.round((float) (100 * this.stats.getStageBCount()) / this.stats.getStageACount());
      }
    }

    /**
     * Same pattern, with getStageCCount over getStageBCount.
     */
    @Override
    public int getDealRate() {
      if (this.stats.getStageBCount() == 0) {
        return 0;
      } else {
        return Math.round((float) (100 * this.stats.getStageCCount()) / this.stats.getStageBCount());
      }
    }

    public PerformanceStatsBuilder setStats(Funnel2 stats) {
      this.stats = stats;
      return this;
    }

    /**
     * Not declared by the interface; MERGER reaches it through toBuilder().
     */
    public Funnel2 getStats() {
      return this.stats;
    }
  }
}
