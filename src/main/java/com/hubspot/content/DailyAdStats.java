/*
 * Holds one day's ad statistics (impressions, clicks, costs and average position), read by Jackson
 * through a builder whose setters take text. Jackson calls the set-prefixed setters by property
 * name and then build. build hands the builder to the base class constructor and copies the day's
 * fields into an immutable record that is keyed and labelled by its date.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

/**
 * One day's row from an account performance report, read through its builder. Numeric columns
 * arrive as text and are parsed in the setters.
 */
@JsonDeserialize(builder = DailyAdStats.DailyAdStatsBuilder.class)
public class DailyAdStats extends AdStatsRecord2 {
  private final String date;
  private final long impressions;
  private final long clicks;
  private final long costMicros;
  private final double cost2;
  private final double averagePosition;

  /**
   * The same builder goes to the base class constructor; a day field that is never set stays 0, or
   * null for the date.
   */
  private DailyAdStats(DailyAdStatsBuilder builder) {
    super(builder);
    this.date = builder.date;
    this.impressions = builder.impressions;
    this.clicks = builder.clicks;
    this.costMicros = builder.costMicros;
    this.cost2 = builder.cost2;
    this.averagePosition = builder.averagePosition;
  }

  /**
   * One row per day, so the date is the key.
   */
  @Override
  public String getKey() {
    return date;
  }

  @Override
  public String getLabel() {
    return date;
  }

  public String getDate() { return date; }

  public long getImpressions() { return impressions; }

  public long getClicks() { return clicks; }

  public long getCostMicros() { return costMicros; }

  public double getCost2() { return cost2; }

  public double getAveragePosition() { return averagePosition; }

  /**
   * buildMethodName makes Jackson finish with build, and withPrefix "set" maps a JSON property
   * such as clicks to setClicks.
   */
  @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "set")
  public static class DailyAdStatsBuilder extends AdStatsRecordBuilder {
    private String date;
    private long impressions;
    private long clicks;
    private long costMicros;
    private double cost2;
    private double averagePosition;

    public DailyAdStatsBuilder setDate(String date) { this.date = date; return this; }

    public DailyAdStatsBuilder setImpressions(String impressions) {
      // Each numeric setter parses its text with AdWordsUtils.parseNumber and then narrows the
      // result with longValue, or with doubleValue for cost2 and averagePosition.
      this.impressions = AdWordsUtils.parseNumber(impressions).longValue();
      return this;
    }

    public DailyAdStatsBuilder setClicks(String clicks) {
      this.clicks = AdWordsUtils.parseNumber(clicks).longValue();
      return this;
    }

    public DailyAdStatsBuilder setCostMicros(String costMicros) {
      this.costMicros = AdWordsUtils.parseNumber(costMicros).longValue();
      return this;
    }

    public DailyAdStatsBuilder setCost2(String cost2) {
      this.cost2 = AdWordsUtils.parseNumber(cost2).doubleValue();
      return this;
    }

    public DailyAdStatsBuilder setAveragePosition(String averagePosition) {
      this.averagePosition = AdWordsUtils.parseNumber(averagePosition).doubleValue();
      return this;
    }

    public DailyAdStats buildDailyAdStats() { return new DailyAdStats(this); }

    /**
     * Declared to return the base type, as AdStatsRecordBuilder requires, but it always returns a
     * DailyAdStats.
     */
    @Override
    public AdStatsRecord2 build() {
      return buildDailyAdStats();
    }
  }
}
