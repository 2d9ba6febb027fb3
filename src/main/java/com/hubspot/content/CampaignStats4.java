/*
 * Jackson reads a report row into CampaignStats4Builder through its set-prefixed methods and then
 * calls build(), which creates the immutable record. The private constructor hands the builder to
 * the AdStatsRecord2 constructor and then copies every field from it. The record is keyed by its
 * campaign id and labelled by its campaign name. The numeric setters take text and parse it with
 * AdWordsUtils.parseNumber.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

/**
 * One campaign row from a campaign performance report, read through its builder. Numeric columns
 * arrive as text and are parsed in the setters.
 */
@JsonDeserialize(builder = CampaignStats4.CampaignStats4Builder.class)
public class CampaignStats4 extends AdStatsRecord2 {
  private final long campaignId;
  private final String campaignName;
  private final String campaignType;
  private final String advertisingChannel;
  private final String destinationUrl;
  private final EntityStatus status;
  private final long impressions;
  private final long clicks;
  private final long costMicros;
  private final double cost4;
  private final double averageCpc;

  /**
   * super(builder) runs first, so the base class reads its own fields from the same builder.
   * Because every field is copied, changing the builder after build() doesn't affect a record that
   * was already built.
   */
  private CampaignStats4(CampaignStats4Builder builder) {
    super(builder);
    this.campaignId = builder.campaignId;
    this.campaignName = builder.campaignName;
    this.campaignType = builder.campaignType;
    this.advertisingChannel = builder.advertisingChannel;
    this.destinationUrl = builder.destinationUrl;
    this.status = builder.status;
    this.impressions = builder.impressions;
    this.clicks = builder.clicks;
    this.costMicros = builder.costMicros;
    this.cost4 = builder.cost4;
    this.averageCpc = builder.averageCpc;
  }

  @Override
  public String getKey() {
    // The key is the decimal campaign id: 123456 gives "123456", and a row with no id set gives
    // "0".
    return Long.toString(campaignId);
  }

  @Override
  public String getLabel() {
    // This is null when the row had no campaign name.
    return campaignName;
  }

  public long getCampaignId() { return campaignId; }

  public String getCampaignName() { return campaignName; }

  public String getCampaignType() { return campaignType; }

  public String getAdvertisingChannel() { return advertisingChannel; }

  public String getDestinationUrl() { return destinationUrl; }

  public EntityStatus getStatus() { return status; }

  public long getImpressions() { return impressions; }

  public long getClicks() { return clicks; }

  public long getCostMicros() { return costMicros; }

  public double getCost4() { return cost4; }

  public double getAverageCpc() { return averageCpc; }

  /**
   * withPrefix = "set" maps a column such as campaignId to setCampaignId, and buildMethodName
   * names the build() that Jackson calls after reading the row.
   */
  @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "set")
  public static class CampaignStats4Builder extends AdStatsRecordBuilder {
    /**
     * Primitive fields default to 0 or 0.0, so a column missing from the row reads as zero in the
     * built record.
     */
    private long campaignId;
    private String campaignName;
    private String campaignType;
    private String advertisingChannel;
    private String destinationUrl;
    private EntityStatus status;
    private long impressions;
    private long clicks;
    private long costMicros;
    private double cost4;
    private double averageCpc;

    public CampaignStats4Builder setCampaignId(long campaignId) { this.campaignId = campaignId; return this; }

    public CampaignStats4Builder setCampaignName(String campaignName) { this.campaignName = campaignName; return this; }

    public CampaignStats4Builder setCampaignType(String campaignType) { this.campaignType = campaignType; return this; }

    public CampaignStats4Builder setAdvertisingChannel(String advertisingChannel) {
      this.advertisingChannel = advertisingChannel;
      return this;
    }

    public CampaignStats4Builder setDestinationUrl(String destinationUrl) { this.destinationUrl = destinationUrl; return this; }

    public CampaignStats4Builder setStatus(EntityStatus status) { this.status = status; return this; }

    /**
     * The text is parsed first, and longValue then narrows the parsed Number to a long, dropping
     * any fraction.
     */
    public CampaignStats4Builder setImpressions(String impressions) {
      this.impressions = AdWordsUtils.parseNumber(impressions).longValue();
      return this;
    }

    public CampaignStats4Builder setClicks(String clicks) {
      this.clicks = AdWordsUtils.parseNumber(clicks).longValue();
      return this;
    }

    /**
     * Cost in micros is kept as a whole long, while cost4 and averageCpc below keep their
     * fractions through doubleValue.
     */
    public CampaignStats4Builder setCostMicros(String costMicros) {
      this.costMicros = AdWordsUtils.parseNumber(costMicros).longValue();
      return this;
    }

    public CampaignStats4Builder setCost4(String cost4) {
      this.cost4 = AdWordsUtils.parseNumber(cost4).doubleValue();
      return this;
    }

    public CampaignStats4Builder setAverageCpc(String averageCpc) {
      this.averageCpc = AdWordsUtils.parseNumber(averageCpc).doubleValue();
      return this;
    }

    /**
     * Returns the concrete type, whereas build() returns the same record as AdStatsRecord2 for the
     * method it overrides.
     */
    public CampaignStats4 buildCampaignStats4() { return new CampaignStats4(this); }

    @Override
    public AdStatsRecord2 build() {
      // Each call creates a new record from the builder's current values.
      return buildCampaignStats4();
    }
  }
}
