/*
 * Holds one keyword row of a performance report as an immutable value. Jackson fills a
 * KeywordStatsBuilder through its set-prefixed setters and then calls build, which hands the
 * builder to the private constructor. That constructor passes the builder to the AdStatsRecord2
 * constructor and then copies every field from it. Enum columns are resolved in their setters
 * through BiddingSource.fromString and BiddingStrategyKind.fromLabel, and numeric columns through
 * AdWordsUtils.parseNumber, so every conversion happens while the row is being read. getKey and
 * getLabel give the keyword id and text as the record's key and label.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

/**
 * One keyword row from a keyword performance report, read through its builder. Numeric columns
 * arrive as text and are parsed in the setters.
 */
@JsonDeserialize(builder = KeywordStats.KeywordStatsBuilder.class)
public class KeywordStats extends AdStatsRecord2 {
  private final long keywordId;
  private final String keywordText;
  private final EntityStatus matchType;
  private final String adGroupName;
  private final String destinationUrl;
  private final String currencyCode;
  private final String cpcBid;
  private final BiddingSource bidStrategy;
  private final BiddingStrategyKind device;
  private final long impressions;
  private final long clicks;
  private final long costMicros;
  private final double cost3;
  private final double ctr;
  private final double ctr2;
  private final double averageCpc;
  private final double averagePosition;

  /**
   * The builder is read only here, so setter calls made on it after build do not reach this
   * instance.
   */
  private KeywordStats(KeywordStatsBuilder builder) {
    super(builder);
    this.keywordId = builder.keywordId;
    this.keywordText = builder.keywordText;
    this.matchType = builder.matchType;
    this.adGroupName = builder.adGroupName;
    this.destinationUrl = builder.destinationUrl;
    this.currencyCode = builder.currencyCode;
    this.cpcBid = builder.cpcBid;
    this.bidStrategy = builder.bidStrategy;
    this.device = builder.device;
    this.impressions = builder.impressions;
    this.clicks = builder.clicks;
    this.costMicros = builder.costMicros;
    this.cost3 = builder.cost3;
    this.ctr = builder.ctr;
    this.ctr2 = builder.ctr2;
    this.averageCpc = builder.averageCpc;
    this.averagePosition = builder.averagePosition;
  }

  @Override
  public String getKey() {
    // The key is the decimal form of the id: 42 gives "42", and an id that was never set stays 0
    // and gives "0".
    return Long.toString(keywordId);
  }

  @Override
  public String getLabel() {
    // Null when the builder never received a keyword text.
    return keywordText;
  }

  public long getKeywordId() { return keywordId; }

  public String getKeywordText() { return keywordText; }

  public EntityStatus getMatchType() { return matchType; }

  public String getAdGroupName() { return adGroupName; }

  public String getDestinationUrl() { return destinationUrl; }

  public String getCurrencyCode() { return currencyCode; }

  public String getCpcBid() { return cpcBid; }

  public BiddingSource getBidStrategy() { return bidStrategy; }

  public BiddingStrategyKind getDevice() { return device; }

  public long getImpressions() { return impressions; }

  public long getClicks() { return clicks; }

  public long getCostMicros() { return costMicros; }

  public double getCost3() { return cost3; }

  public double getCtr() { return ctr; }

  public double getCtr2() { return ctr2; }

  public double getAverageCpc() { return averageCpc; }

  public double getAveragePosition() { return averagePosition; }

  /**
   * withPrefix "set" lets Jackson match each JSON property to the setter with that prefix, for
   * example impressions to setImpressions. buildMethodName names build as the call that ends
   * deserialization.
   */
  @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "set")
  public static class KeywordStatsBuilder extends AdStatsRecordBuilder {
    private long keywordId;
    private String keywordText;
    private EntityStatus matchType;
    private String adGroupName;
    private String destinationUrl;
    private String currencyCode;
    private String cpcBid;
    private BiddingSource bidStrategy;
    private BiddingStrategyKind device;
    private long impressions;
    private long clicks;
    private long costMicros;
    private double cost3;
    private double ctr;
    private double ctr2;
    private double averageCpc;
    private double averagePosition;

    /**
     * A field whose setter is never called keeps its Java default: 0 for the numbers, null for the
     * strings and enums.
     */
    public KeywordStatsBuilder setKeywordId(long keywordId) { this.keywordId = keywordId; return this; }

    public KeywordStatsBuilder setKeywordText(String keywordText) { this.keywordText = keywordText; return this; }

    public KeywordStatsBuilder setMatchType(EntityStatus matchType) { this.matchType = matchType; return this; }

    public KeywordStatsBuilder setAdGroupName(String adGroupName) { this.adGroupName = adGroupName; return this; }

    public KeywordStatsBuilder setDestinationUrl(String destinationUrl) { this.destinationUrl = destinationUrl; return this; }

    public KeywordStatsBuilder setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; return this; }

    public KeywordStatsBuilder setCpcBid(String cpcBid) { this.cpcBid = cpcBid; return this; }

    /**
     * Receives the report's text and stores whatever BiddingSource.fromString returns for it.
     */
    public KeywordStatsBuilder setBidStrategy(String bidStrategy) {
      this.bidStrategy = BiddingSource.fromString(bidStrategy);
      return this;
    }

    /**
     * Receives the report's text and stores whatever BiddingStrategyKind.fromLabel returns for it.
     */
    public KeywordStatsBuilder setDevice(String device) {
      this.device = BiddingStrategyKind.fromLabel(device);
      return this;
    }

    public KeywordStatsBuilder setImpressions(String impressions) {
      // parseNumber returns a Number and longValue keeps only its whole part, so a fractional
      // value such as 12.7 would be stored as 12.
      this.impressions = AdWordsUtils.parseNumber(impressions).longValue();
      return this;
    }

    public KeywordStatsBuilder setClicks(String clicks) {
      this.clicks = AdWordsUtils.parseNumber(clicks).longValue();
      return this;
    }

    public KeywordStatsBuilder setCostMicros(String costMicros) {
      // The cost stays in micros as a long. No conversion to currency units is done here.
      this.costMicros = AdWordsUtils.parseNumber(costMicros).longValue();
      return this;
    }

    public KeywordStatsBuilder setCost3(String cost3) {
      // The ratio and cost columns keep their fraction because they are read with doubleValue,
      // unlike the counts above.
      this.cost3 = AdWordsUtils.parseNumber(cost3).doubleValue();
      return this;
    }

    public KeywordStatsBuilder setCtr(String ctr) {
      this.ctr = AdWordsUtils.parseNumber(ctr).doubleValue();
      return this;
    }

    public KeywordStatsBuilder setCtr2(String ctr2) {
      this.ctr2 = AdWordsUtils.parseNumber(ctr2).doubleValue();
      return this;
    }

    public KeywordStatsBuilder setAverageCpc(String averageCpc) {
      this.averageCpc = AdWordsUtils.parseNumber(averageCpc).doubleValue();
      return this;
    }

    public KeywordStatsBuilder setAveragePosition(String averagePosition) {
      this.averagePosition = AdWordsUtils.parseNumber(averagePosition).doubleValue();
      return this;
    }

    /**
     * Returns the concrete type. build returns the same object typed as AdStatsRecord2 to match
     * the parent builder.
     */
    public KeywordStats buildKeywordStats() { return new KeywordStats(this); }

    @Override
    public AdStatsRecord2 build() {
      // This is the method Jackson calls. It delegates to buildKeywordStats, so both paths produce
      // the same object.
      return buildKeywordStats();
    }
  }
}
