package com.hubspot.content;

/**
 * A row of an ad performance report. Subclasses give the row's key and label and their own
 * columns; the counts shared by every report are held here.
 */
public abstract class AdStatsRecord2 {
  private final long views;
  private final double cost;
  private final long conversions;

  protected AdStatsRecord2(AdStatsRecordBuilder builder) {
    this.views = builder.views;
    this.cost = builder.cost;
    this.conversions = builder.conversions;
  }

  public abstract String getKey();

  public abstract String getLabel();

  public long getViews() {
    return views;
  }

  public double getCost() {
    return cost;
  }

  public long getConversions() {
    return conversions;
  }
}
