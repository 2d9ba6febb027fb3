package com.hubspot.content;

/**
 * Base of the report row builders (Jackson POJO builders with "set" prefixes). The shared counts
 * arrive as text from the report and are parsed here.
 */
public abstract class AdStatsRecordBuilder {
  long views;
  double cost;
  long conversions;

  public AdStatsRecordBuilder setViews(String views) {
    this.views = AdWordsUtils.parseNumber(views).longValue();
    return this;
  }

  public AdStatsRecordBuilder setCost(String cost) {
    this.cost = AdWordsUtils.parseNumber(cost).doubleValue();
    return this;
  }

  public AdStatsRecordBuilder setConversions(String conversions) {
    this.conversions = AdWordsUtils.parseNumber(conversions).longValue();
    return this;
  }

  public abstract AdStatsRecord2 build();
}
