/*
 * Holds one row of ad group targeting data: identity and status fields, match type and URLs,
 * bidding settings, and traffic and cost figures, plus the shared AdStatsRecord2 fields. Jackson
 * fills AdGroupTargetBuilder from the row and calls build(). Most numeric columns arrive as text
 * and are converted in the setters through AdWordsUtils, while the bidding columns are turned into
 * BiddingSource and BiddingStrategyKind values. The private constructor makes the builder the only
 * way in, and every field is final. The key is the id as text and the label is the name.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.Optional;

@JsonDeserialize(builder = AdGroupTarget.AdGroupTargetBuilder.class)
public class AdGroupTarget extends AdStatsRecord2{
  private final String name;
  private final long id;
  private final String description;
  /**
   * Empty when the position text was missing or not a whole number; see setPosition.
   */
  private final Optional<Integer> position;
  private final long bidAmount;
  private final EntityStatus status;
  private final long campaignId;
  private final boolean negative;
  private final String matchType;
  private final String trackingUrl;
  private final double ctr;
  private final double averageCpc;
  //impressions, clicks, cost %, cpc bid, bidding strategy, targeting mode
  private final long impressions;
  private final long clicks;
  private final double cost;
  private final String cpcBid;
  private final BiddingSource biddingStrategy;
  private final BiddingStrategyKind targetingMode;

  private final String finalUrl;
  private final String finalMobileUrl;
  private final String currencyCode;
  private final long costMicros;
  private final long impressions2;
  private final long clicks2;
  private final double ctr4;
  private final double cost5;

  /**
   * Copies each builder field once, so later edits to the builder don't change a built target.
   */
  private AdGroupTarget(AdGroupTargetBuilder builder) {
    super(builder);
    this.name = builder.name;
    this.id = builder.id;
    this.description = builder.description;
    this.position = builder.position;
    this.bidAmount = builder.bidAmount;
    this.status = builder.status;
    this.campaignId = builder.campaignId;
    this.negative = builder.negative;
    this.matchType = builder.matchType;
    this.trackingUrl = builder.trackingUrl;
    this.ctr = builder.ctr;
    this.averageCpc = builder.averageCpc;
    this.impressions = builder.impressions;
    this.clicks = builder.clicks;
    this.cost = builder.cost;
    this.cpcBid = builder.cpcBid;
    this.biddingStrategy = builder.biddingStrategy;
    this.targetingMode = builder.targetingMode;
    this.finalUrl = builder.finalUrl;
    this.finalMobileUrl = builder.finalMobileUrl;
    this.currencyCode = builder.currencyCode;
    this.costMicros = builder.costMicros;
    this.impressions2 = builder.impressions2;
    this.clicks2 = builder.clicks2;
    this.ctr4 = builder.ctr4;
    this.cost5 = builder.cost5;
  }

  /**
   * The id rendered as decimal text; for example, id 12345 gives "12345".
   */
  @Override
  public String getKey(){
    return Long.toString(id);
  }

  @Override
  public String getLabel(){
    return this.name;
  }

  public String getName() {
    return name;
  }

  public long getId() {
    return id;
  }

  public String getDescription() {
    return description;
  }

  public Optional<Integer> getPosition() {
    return position;
  }

  public long getBidAmount() {
    return bidAmount;
  }

  public EntityStatus getStatus() {
    return status;
  }

  public long getCampaignId() {
    return campaignId;
  }

  public boolean isNegative() {
    return negative;
  }

  public String getMatchType() {
    return matchType;
  }

  public String getTrackingUrl() {
    return trackingUrl;
  }

  public double getCtr() { return ctr; }

  public double getAverageCpc() { return averageCpc; }

  public long getImpressions() { return impressions; }

  public long getClicks() { return clicks; }

  public double getCost() { return cost; }

  public String getCpcBid() { return cpcBid; }

  public BiddingSource getBiddingStrategy() { return biddingStrategy; }

  public BiddingStrategyKind getTargetingMode() { return targetingMode; }

  public String getFinalUrl() { return finalUrl; }

  public String getFinalMobileUrl() { return finalMobileUrl; }

  public String getCurrencyCode() { return currencyCode; }

  public long getCostMicros() { return costMicros; }

  public long getImpressions2() { return impressions2; }

  public long getClicks2() { return clicks2; }

  public double getCtr4() { return ctr4; }

  public double getCost5() { return cost5; }

  @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "set")
  public static class AdGroupTargetBuilder extends AdStatsRecordBuilder {

    private String name;
    private long id;
    private String description;
    /**
     * Starts empty rather than null, so a target built without a position still returns an
     * Optional from getPosition.
     */
    private Optional<Integer> position = Optional.empty();
    private long bidAmount;
    private EntityStatus status;
    private long campaignId;
    private boolean negative;
    private String matchType;
    private String trackingUrl;
    private double ctr;
    private double averageCpc;
    private long impressions;
    private long clicks;
    private double cost;
    private String cpcBid;
    private BiddingSource biddingStrategy;
    private BiddingStrategyKind targetingMode;

    private String finalUrl;
    private String finalMobileUrl;
    private String currencyCode;
    private long costMicros;
    private long impressions2;
    private long clicks2;
    private double ctr4;
    private double cost5;

    public AdGroupTargetBuilder setName(String name){
      this.name = name;
      return this;
    }

    public AdGroupTargetBuilder setId(long id){
      this.id = id;
      return this;
    }

    public AdGroupTargetBuilder setDescription(String description){
      this.description = description;
      return this;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, blank, padded or decimal text, and
     * for values beyond int range, so each of these falls back to empty. For example, "3" gives
     * Optional.of(3), while " 3" and "3.0" give empty.
     */
    public AdGroupTargetBuilder setPosition(String position){
      try{
        this.position = Optional.of(Integer.parseInt(position));
      }catch (NumberFormatException e){
        this.position = Optional.empty();
      }
      return this;
    }

    public AdGroupTargetBuilder setBidAmount(long bidAmount){
      this.bidAmount = bidAmount;
      return this;
    }

    public AdGroupTargetBuilder setStatus(EntityStatus status){
      this.status = status;
      return this;
    }

    /**
     * The parameter is named id, but it sets campaignId, not the target's own id.
     */
    public AdGroupTargetBuilder setCampaignId(long id){
      this.campaignId = id;
      return this;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; null, empty or any other
     * text gives false. This setter and the next two return void, so they cannot be chained like
     * the others.
     */
    public void setNegative(final String negative){
      this.negative = Boolean.parseBoolean(negative);
    }

    public void setMatchType(final String matchType){
      this.matchType = matchType;
    }

    public void setTrackingUrl(final String trackingUrl){
      this.trackingUrl = trackingUrl;
    }

    /**
     * Rate and average cost both go through AdWordsUtils.parseNumber and are stored as doubles.
     */
    public AdGroupTargetBuilder setCtr(final String ctr){
      this.ctr = AdWordsUtils.parseNumber(ctr).doubleValue();
      return this;
    }

    public AdGroupTargetBuilder setAverageCpc(final String averageCpc){
      this.averageCpc = AdWordsUtils.parseNumber(averageCpc).doubleValue();
      return this;
    }

    /**
     * Counts are parsed with AdWordsUtils.parseNumber and narrowed with longValue.
     */
    public AdGroupTargetBuilder setImpressions(String impressions){
      this.impressions = AdWordsUtils.parseNumber(impressions).longValue();
      return this;
    }

    public AdGroupTargetBuilder setClicks(String clicks){
      this.clicks = AdWordsUtils.parseNumber(clicks).longValue();
      return this;
    }

    /**
     * Unlike the other numeric columns, cost goes through AdWordsUtils.parsePercent, and its
     * result is stored as is.
     */
    public AdGroupTargetBuilder setCost(String cost){
      this.cost = AdWordsUtils.parsePercent(cost);
      return this;
    }

    @JsonSetter("CpcBid")
    public AdGroupTargetBuilder setCpcBid(String cpcBid){
      this.cpcBid = cpcBid;
      return this;
    }

    /**
     * The text is mapped to a BiddingSource by BiddingSource.fromString, and whatever that returns
     * is stored unchanged.
     */
    public AdGroupTargetBuilder setBiddingStrategy(String biddingStrategy){
      this.biddingStrategy = BiddingSource.fromString(biddingStrategy);
      return this;
    }

    /**
     * targetingMode holds a BiddingStrategyKind, looked up by label through
     * BiddingStrategyKind.fromLabel.
     */
    public AdGroupTargetBuilder setTargetingMode(String targetingMode){
      this.targetingMode = BiddingStrategyKind.fromLabel(targetingMode);
      return this;
    }

    /**
     * Bound to the JSON property FinalUrls. The list text is passed through
     * AdWordsUtils.cleanList, and the single resulting string is stored.
     */
    @JsonSetter("FinalUrls")
    public AdGroupTargetBuilder setFinalUrl(String finalUrl){
      this.finalUrl = AdWordsUtils.cleanList(finalUrl);
      return this;
    }

    /**
     * Same handling as setFinalUrl, for the FinalMobileUrls property.
     */
    @JsonSetter("FinalMobileUrls")
    public AdGroupTargetBuilder setFinalMobileUrl(String finalMobileUrl){
      this.finalMobileUrl = AdWordsUtils.cleanList(finalMobileUrl);
      return this;
    }

    public AdGroupTargetBuilder setCurrencyCode(String currencyCode){
      this.currencyCode = currencyCode;
      return this;
    }

    /**
     * Kept in micros as a long, separate from the cost field set by setCost.
     */
    public AdGroupTargetBuilder setCostMicros(String costMicros){
      this.costMicros = AdWordsUtils.parseNumber(costMicros).longValue();
      return this;
    }

    /**
     * impressions2, clicks2, ctr4 and cost5 are fields separate from impressions, clicks, ctr and
     * cost; setting one does not touch its counterpart.
     */
    public AdGroupTargetBuilder setImpressions2(String impressions2){
      this.impressions2 = AdWordsUtils.parseNumber(impressions2).longValue();
      return this;
    }

    public AdGroupTargetBuilder setClicks2(String clicks2){
      this.clicks2 = AdWordsUtils.parseNumber(clicks2).longValue();
      return this;
    }

    public AdGroupTargetBuilder setCtr4(String ctr4){
      this.ctr4 = AdWordsUtils.parseNumber(ctr4).doubleValue();
      return this;
    }

    public AdGroupTargetBuilder setCost5(String cost5){
      this.cost5 = AdWordsUtils.parseNumber(cost5).doubleValue();
      return this;
    }

    public AdGroupTarget buildAdGroupTarget(){ return new AdGroupTarget(this); }

    @Override
    public AdStatsRecord2 build() {
      return buildAdGroupTarget();
    }
  }
}
