/*
 * Report row that adds nothing to AdStatsRecord2. Jackson builds it through EmptyReportBuilder,
 * which passes straight to the base constructor, so only the shared fields are filled; key and
 * label are empty strings.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@JsonDeserialize(builder = EmptyReport.EmptyReportBuilder.class)
public class EmptyReport extends AdStatsRecord2 {

  public EmptyReport(final EmptyReportBuilder builder){
    super(builder);
  }

  @Override
  public String getKey() {
    return "";
  }

  @Override
  public String getLabel() {
    return "";
  }

  @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "set")
  public static class EmptyReportBuilder extends AdStatsRecordBuilder{

    public EmptyReport buildEmptyReport(){
      return new EmptyReport(this);
    }

    @Override
    public AdStatsRecord2 build() {
      return buildEmptyReport();
    }
  }
}
