/*
 * Holds a summary click-through rate alongside the shared AdStatsRecord2 fields. Jackson builds it
 * through CtrSummaryBuilder, from rate text parsed by AdWordsUtils.parseNumber. Key and label are
 * empty strings.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@JsonDeserialize(builder = CtrSummary.CtrSummaryBuilder.class)
public class CtrSummary extends AdStatsRecord2 {

  private double ctr;

  public CtrSummary(final CtrSummaryBuilder builder){
    super(builder);
    this.ctr = builder.ctr;
  }

  public double getCtr(){ return ctr; }


  @Override
  public String getKey() {
    return "";
  }

  @Override
  public String getLabel() {
    return "";
  }

  @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "set")
  public static class CtrSummaryBuilder extends AdStatsRecordBuilder{

    private double ctr;

    public CtrSummaryBuilder setCtr(final String ctr){
      this.ctr = AdWordsUtils.parseNumber(ctr).doubleValue();
      return this;
    }

    public CtrSummary buildSummary(){
      return new CtrSummary(this);
    }

    @Override
    public AdStatsRecord2 build() {
      return buildSummary();
    }
  }
}
