/*
 * Holds one text-ad row of an ad performance report, filled by Jackson through TextAd2Builder.
 * Each JSON property goes to the builder setter of the same name with a "set" prefix. build() then
 * hands the builder to the private constructor, which copies each field and passes the same
 * builder up to AdStatsRecord2 for the shared fields. Text and enum columns are stored as given.
 * The seven count and rate columns arrive as strings and become numbers in their setters through
 * AdWordsUtils.parseNumber. getKey and getLabel expose the id and headline through the
 * AdStatsRecord2 overrides.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;

/**
 * One ad row from an ad performance report, read through its builder. Numeric columns arrive as
 * text and are parsed in the setters.
 */
@JsonDeserialize(builder = TextAd2.TextAd2Builder.class)
public class TextAd2 extends AdStatsRecord2 {
  private final long id;
  private final String adType;
  private final String headline;
  private final String description1;
  private final String description2;
  private final String displayUrl;
  private final String headlinePart1;
  private final String headlinePart2;
  private final String description;
  private final String path1;
  private final String path2;
  private final String landingUrl;
  private final List<String> labels;
  private final EntityStatus status;
  private final DevicePreference quality;
  private final long clicks;
  private final long impressions;
  private final long costMicros;
  private final double ctr;
  private final double ctr3;
  private final double averagePosition;
  private final double averageCpc;

  /**
   * Private, so a TextAd2 is made only through its builder. Fields are read from the builder at
   * this moment, so setter calls made on the builder afterwards do not reach this record.
   */
  private TextAd2(TextAd2Builder builder) {
    super(builder);
    this.id = builder.id;
    this.adType = builder.adType;
    this.headline = builder.headline;
    this.description1 = builder.description1;
    this.description2 = builder.description2;
    this.displayUrl = builder.displayUrl;
    this.headlinePart1 = builder.headlinePart1;
    this.headlinePart2 = builder.headlinePart2;
    this.description = builder.description;
    this.path1 = builder.path1;
    this.path2 = builder.path2;
    this.landingUrl = builder.landingUrl;
    // The list reference is taken, not copied: the builder and the record share one list, and a
    // later change to it shows in both.
    this.labels = builder.labels;
    this.status = builder.status;
    this.quality = builder.quality;
    this.clicks = builder.clicks;
    this.impressions = builder.impressions;
    this.costMicros = builder.costMicros;
    this.ctr = builder.ctr;
    this.ctr3 = builder.ctr3;
    this.averagePosition = builder.averagePosition;
    this.averageCpc = builder.averageCpc;
  }

  /**
   * The id as decimal text, for example 4711 gives "4711". It is 0 when the JSON carried no id.
   */
  @Override
  public String getKey() {
    return Long.toString(id);
  }

  /**
   * Only the single headline column counts here. A row that sets headlinePart1 and headlinePart2
   * but no headline gets a null label.
   */
  @Override
  public String getLabel() {
    return headline;
  }

  public long getId() { return id; }

  public String getAdType() { return adType; }

  public String getHeadline() { return headline; }

  public String getDescription1() { return description1; }

  public String getDescription2() { return description2; }

  public String getDisplayUrl() { return displayUrl; }

  public String getHeadlinePart1() { return headlinePart1; }

  public String getHeadlinePart2() { return headlinePart2; }

  public String getDescription() { return description; }

  public String getPath1() { return path1; }

  public String getPath2() { return path2; }

  public String getLandingUrl() { return landingUrl; }

  public List<String> getLabels() { return labels; }

  public EntityStatus getStatus() { return status; }

  public DevicePreference getQuality() { return quality; }

  public long getClicks() { return clicks; }

  public long getImpressions() { return impressions; }

  public long getCostMicros() { return costMicros; }

  public double getCtr() { return ctr; }

  public double getCtr3() { return ctr3; }

  public double getAveragePosition() { return averagePosition; }

  public double getAverageCpc() { return averageCpc; }

  @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "set")
  public static class TextAd2Builder extends AdStatsRecordBuilder {
    private long id;
    private String adType;
    private String headline;
    private String description1;
    private String description2;
    private String displayUrl;
    private String headlinePart1;
    private String headlinePart2;
    private String description;
    private String path1;
    private String path2;
    private String landingUrl;
    private List<String> labels;
    private EntityStatus status;
    private DevicePreference quality;
    /**
     * Counts and rates are primitives, so a column absent from the JSON leaves 0 or 0.0, which
     * cannot be told apart from a reported zero.
     */
    private long clicks;
    private long impressions;
    private long costMicros;
    private double ctr;
    private double ctr3;
    private double averagePosition;
    private double averageCpc;

    public TextAd2Builder setId(long id) { this.id = id; return this; }

    public TextAd2Builder setAdType(String adType) { this.adType = adType; return this; }

    public TextAd2Builder setHeadline(String headline) { this.headline = headline; return this; }

    public TextAd2Builder setDescription1(String description1) { this.description1 = description1; return this; }

    public TextAd2Builder setDescription2(String description2) { this.description2 = description2; return this; }

    public TextAd2Builder setDisplayUrl(String displayUrl) { this.displayUrl = displayUrl; return this; }

    public TextAd2Builder setHeadlinePart1(String headlinePart1) { this.headlinePart1 = headlinePart1; return this; }

    public TextAd2Builder setHeadlinePart2(String headlinePart2) { this.headlinePart2 = headlinePart2; return this; }

    public TextAd2Builder setDescription(String description) { this.description = description; return this; }

    public TextAd2Builder setPath1(String path1) { this.path1 = path1; return this; }

    public TextAd2Builder setPath2(String path2) { this.path2 = path2; return this; }

    public TextAd2Builder setLandingUrl(String landingUrl) { this.landingUrl = landingUrl; return this; }

    public TextAd2Builder setLabels(List<String> labels) { this.labels = labels; return this; }

    public TextAd2Builder setStatus(EntityStatus status) { this.status = status; return this; }

    public TextAd2Builder setQuality(DevicePreference quality) { this.quality = quality; return this; }

    /**
     * The column text goes through AdWordsUtils.parseNumber and is narrowed with longValue. Any
     * exception from parsing leaves the setter and ends the deserialization of this row.
     */
    public TextAd2Builder setClicks(String clicks) {
      this.clicks = AdWordsUtils.parseNumber(clicks).longValue();
      return this;
    }

    public TextAd2Builder setImpressions(String impressions) {
      this.impressions = AdWordsUtils.parseNumber(impressions).longValue();
      return this;
    }

    public TextAd2Builder setCostMicros(String costMicros) {
      this.costMicros = AdWordsUtils.parseNumber(costMicros).longValue();
      return this;
    }

    /**
     * Rates keep the parsed value as a double with no scaling here, so the stored value is
     * whatever parseNumber reads from the text.
     */
    public TextAd2Builder setCtr(String ctr) {
      this.ctr = AdWordsUtils.parseNumber(ctr).doubleValue();
      return this;
    }

    public TextAd2Builder setCtr3(String ctr3) {
      this.ctr3 = AdWordsUtils.parseNumber(ctr3).doubleValue();
      return this;
    }

    public TextAd2Builder setAveragePosition(String averagePosition) {
      this.averagePosition = AdWordsUtils.parseNumber(averagePosition).doubleValue();
      return this;
    }

    public TextAd2Builder setAverageCpc(String averageCpc) {
      this.averageCpc = AdWordsUtils.parseNumber(averageCpc).doubleValue();
      return this;
    }

    /**
     * Returns the concrete TextAd2 for code that builds rows by hand. build() below gives the same
     * object typed as AdStatsRecord2.
     */
    public TextAd2 buildTextAd() { return new TextAd2(this); }

    @Override
    public AdStatsRecord2 build() {
      return buildTextAd();
    }
  }
}
