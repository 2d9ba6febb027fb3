/*
 * Defines eight read-only report metrics and a nested implementation that also carries chained
 * setters for them. A caller fills a ReportMetricsImpl through its setters and can then pass it
 * around as a ReportMetrics, whose getters just return the stored fields. No field is required or
 * tracked as set, so an untouched one reads as 0, 0.0 or null.
 */
package com.hubspot.content;

public interface ReportMetrics extends BuilderSource<ReportMetrics.ReportMetricsImpl> {
  long getClicks();

  long getImpressions();

  double getCost();

  double getRate();

  String getType();

  double getRatioA();

  double getRatioB();

  double getConversions();


  /**
   * Mutable: every setter overwrites its field in place, so a shared instance changes for all
   * holders.
   */
  class ReportMetricsImpl extends ImmutableBuilderBase<ReportMetrics, ReportMetricsImpl> implements ReportMetrics{

    private long clicks;
    private long impressions;
    private double cost;
    private double rate;
    private String type;
    private double ratioA;
    private double ratioB;
    private double conversions;

    /**
     * Returns this for chaining; values are stored unchecked, so negative counts are kept.
     */
    public ReportMetricsImpl setClicks(long clicks) {
      this.clicks = clicks;
      return this;
    }

    public ReportMetricsImpl setImpressions(long impressions) {
      this.impressions = impressions;
      return this;
    }

    public ReportMetricsImpl setCost(double cost) {
      this.cost = cost;
      return this;
    }

    public ReportMetricsImpl setRate(double rate) {
      this.rate = rate;
      return this;
    }

    public ReportMetricsImpl setType(String type) {
      this.type = type;
      return this;
    }

    public ReportMetricsImpl setRatioA(double ratioA) {
      this.ratioA = ratioA;
      return this;
    }

    public ReportMetricsImpl setRatioB(double ratioB) {
      this.ratioB = ratioB;
      return this;
    }

    public ReportMetricsImpl setConversions(double conversions) {
      this.conversions = conversions;
      return this;
    }

    @Override
    public long getClicks() {
      return clicks;
    }

    @Override
    public long getImpressions() {
      return impressions;
    }

    @Override
    public double getCost() {
      return cost;
    }

    @Override
    public double getRate() {
      return rate;
    }

    /**
     * Returns null when setType was never called.
     */
    @Override
    public String getType() {
      return type;
    }

    @Override
    public double getRatioA() {
      return ratioA;
    }

    @Override
    public double getRatioB() {
      return ratioB;
    }

    @Override
    public double getConversions() {
      return conversions;
    }
  }
}
