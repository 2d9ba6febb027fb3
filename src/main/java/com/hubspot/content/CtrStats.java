/*
 * Holds the click-through rate from a stats row on top of the shared AdStatsRecord2 fields.
 * Jackson builds it through CtrStatsBuilder, whose setCtr parses the rate text with
 * AdWordsUtils.parseNumber. Key and label are both empty strings.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@JsonDeserialize(builder = CtrStats.CtrStatsBuilder.class)
public class CtrStats extends AdStatsRecord2 {
  private final double ctr;

  public CtrStats(CtrStatsBuilder builder) {
    super(builder);
    this.ctr = builder.ctr;
  }

  @Override
  public String getKey() {
    return "";
  }

  @Override
  public String getLabel() {
    return "";
  }

  public double getCtr(){ return ctr; }

  @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "set")
  public static class CtrStatsBuilder extends AdStatsRecordBuilder {

    private double ctr;

    public CtrStatsBuilder setCtr(String ctr){
      this.ctr = AdWordsUtils.parseNumber(ctr).doubleValue();
      return this;
    }

    public CtrStats buildCtrStats(){
      return new CtrStats(this);
    }

    /**
     * Named build for Jackson; returns the same object as buildCtrStats.
     */
    @Override
    public AdStatsRecord2 build(){
      return buildCtrStats();
    }
  }
}
