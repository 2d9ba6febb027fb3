/*
 * Holds one performance row: impression and click counts, total cost, average CPC, and the ad
 * group, keyword and campaign names, over the shared AdStatsRecord2 fields. The builder parses
 * each numeric column from text with AdWordsUtils.parseNumber. Then buildStats or build hands the
 * builder to the private constructor, which copies every field. Key and label are empty strings.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(builder = PerformanceStats.PerformanceStatsBuilder.class)
public class PerformanceStats extends AdStatsRecord2{
  private final long impressionCount;
  private final long clickCount;
  private final double totalCost;
  private final double averageCpc; //average cost per click
  private final String adGroupName;
  private final String keywordText;
  private final String campaignName;

  private PerformanceStats(PerformanceStatsBuilder builder){
    super(builder);
    this.impressionCount = builder.impressionCount;
    this.clickCount = builder.clickCount;
    this.totalCost = builder.totalCost;
    this.averageCpc = builder.averageCpc;
    this.adGroupName = builder.adGroupName;
    this.keywordText = builder.keywordText;
    this.campaignName = builder.campaignName;
  }

  @Override
  public String getKey() {
    return "";
  }

  @Override
  public String getLabel() {
    return "";
  }

  public double getTotalCost() { return totalCost; }

  public double getAverageCpc() { return averageCpc; }

  public long getClickCount() { return clickCount; }

  public long getImpressionCount() { return impressionCount; }

  public static class PerformanceStatsBuilder extends AdStatsRecordBuilder{

    private long impressionCount;
    private long clickCount;
    private double totalCost;
    private double averageCpc;
    private String adGroupName;
    private String keywordText;
    private String campaignName;

    /**
     * Counts are narrowed to long with longValue, so any fractional part the parsed Number carries
     * may be lost.
     */
    public PerformanceStatsBuilder setImpressionCount(String impressionCount){
      this.impressionCount = AdWordsUtils.parseNumber(impressionCount).longValue();
      return this;
    }

    public PerformanceStatsBuilder setClickCount(String clickCount){
      this.clickCount = AdWordsUtils.parseNumber(clickCount).longValue();
      return this;
    }

    /**
     * Total cost and average CPC keep their fractions as doubles.
     */
    public PerformanceStatsBuilder setTotalCost(String totalCost){
      this.totalCost = AdWordsUtils.parseNumber(totalCost).doubleValue();
      return this;
    }

    public PerformanceStatsBuilder setAverageCpc(String averageCpc){
      this.averageCpc = AdWordsUtils.parseNumber(averageCpc).doubleValue();
      return this;
    }

    /**
     * Names are stored as given, without parsing or trimming.
     */
    public PerformanceStatsBuilder setAdGroupName(String adGroupName){
      this.adGroupName = adGroupName;
      return this;
    }

    public PerformanceStatsBuilder setKeywordText(String keywordText) {
      this.keywordText = keywordText;
      return this;
    }

    public PerformanceStatsBuilder setCampaignName(String campaignName){
      this.campaignName = campaignName;
      return this;
    }

    public PerformanceStats buildStats(){ return new PerformanceStats(this); }

    /**
     * Overrides the base build, so callers holding an AdStatsRecordBuilder get a PerformanceStats
     * typed as AdStatsRecord2.
     */
    @Override
    public AdStatsRecord2 build() {
      return buildStats();
    }
  }
}
