/*
 * Holds one row of a geographic performance report: the campaign id and name plus optional
 * country, metro, city and region ids, over the shared AdStatsRecord2 fields. Jackson fills
 * GeoPerformanceReportBuilder, whose id setters turn missing or blank text into empty Optionals,
 * then calls build. getKey joins the present parts into one dash-separated string, and the label
 * is the same fixed text for every row.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

@JsonDeserialize(builder = GeoPerformanceReport.GeoPerformanceReportBuilder.class)
public class GeoPerformanceReport extends AdStatsRecord2{

  private static final String LABEL = "Geo Performance Report";
  private Optional<Long> countryId = Optional.empty();
  private Optional<Long> metroId = Optional.empty();
  private Optional<Long> cityId = Optional.empty();
  private Optional<Long> regionId = Optional.empty();
  private long campaignId;
  private String campaignName;

  private GeoPerformanceReport(GeoPerformanceReportBuilder builder) {
    super(builder);
    this.countryId = builder.countryId;
    this.metroId = builder.metroId;
    this.cityId = builder.cityId;
    this.regionId = builder.regionId;
    this.campaignId = builder.campaignId;
    this.campaignName = builder.campaignName;

  }

  @Override
  @JsonIgnore
  public String getKey(){
    List<String> stringList = new ArrayList<>();
    stringList.add(campaignName);
    stringList.add(Long.toString(campaignId));
    countryId.ifPresent(l -> stringList.add(Long.toString(l)));
    metroId.ifPresent(l -> stringList.add(Long.toString(l)));
    cityId.ifPresent(l -> stringList.add(Long.toString(l)));
    regionId.ifPresent(l -> stringList.add(Long.toString(l)));
    return String.join("-", stringList);
  }

  @Override
  @JsonIgnore
  public String getLabel(){
    return LABEL;
  }

  public Optional<Long> getCountryId() {
    return countryId;
  }

  public Optional<Long> getMetroId() {
    return metroId;
  }

  public Optional<Long> getCityId() {
    return cityId;
  }

  public Optional<Long> getRegionId() {
    return regionId;
  }

  public long getCampaignId() {
    return campaignId;
  }

  public String getCampaignName(){
    return campaignName;
  }

  @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "set")
  public static class GeoPerformanceReportBuilder extends AdStatsRecordBuilder{

    /**
     * The defaults are empty, so a row without a given id column still yields empty Optionals
     * rather than null.
     */
    private Optional<Long> countryId = Optional.empty();
    private Optional<Long> metroId = Optional.empty();
    private Optional<Long> cityId = Optional.empty();
    private Optional<Long> regionId = Optional.empty();
    private long campaignId;
    private String campaignName;

    public GeoPerformanceReportBuilder setCountryId(String countryId) {
      this.countryId = parseOptionalLong(countryId);
      return this;
    }

    public GeoPerformanceReportBuilder setMetroId(String metroId) {
      this.metroId = parseOptionalLong(metroId);
      return this;
    }

    public GeoPerformanceReportBuilder setCityId(String cityId) {
      this.cityId = parseOptionalLong(cityId);
      return this;
    }

    public GeoPerformanceReportBuilder setRegionId(String regionId) {
      this.regionId = parseOptionalLong(regionId);
      return this;
    }
    /**
     * The campaign id arrives already numeric, unlike the geographic ids, which arrive as text.
     */
    public GeoPerformanceReportBuilder setCampaignId(long campaignId){
      this.campaignId = campaignId;
      return this;
    }

    public GeoPerformanceReportBuilder setCampaignName(String campaignName){
      this.campaignName = campaignName;
      return this;
    }


    public GeoPerformanceReport buildReport(){
      return new GeoPerformanceReport(this);
    }

    /**
     * Null, empty or whitespace-only text gives empty without calling parseNumber. Otherwise, a
     * null result from parseNumber also becomes empty through ofNullable, and any number is
     * narrowed with longValue.
     */
    private static Optional<Long> parseOptionalLong(String value) {
      if (value == null || value.trim().isEmpty()) {
        return Optional.empty();
      }
      return Optional.ofNullable(AdWordsUtils.parseNumber(value)).map(Number::longValue);
    }

    @Override
    public AdStatsRecord2 build() {
      return buildReport();
    }
  }

}
