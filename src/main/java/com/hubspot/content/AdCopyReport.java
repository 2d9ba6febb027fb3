/*
 * Holds one row of an ad copy report: the ad's headlines, descriptions, paths, URLs, ad group name
 * and click-through rate, on top of the shared fields kept by AdStatsRecord2. Jackson builds it
 * through AdCopyReportBuilder, calling a set-prefixed method for each property and then build().
 * The constructor copies every builder field once, so later builder changes don't reach a built
 * report. getKey and getLabel both return an empty string here.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

@JsonDeserialize(builder = AdCopyReport.AdCopyReportBuilder.class)
public class AdCopyReport extends AdStatsRecord2{

  private double ctr;
  private String headline1;
  private String headline2;
  private String headline3;
  private String description1;
  private String description2;
  private String path1;
  private String path2;
  private String displayUrl;
  private String landingPage;
  private String adGroupName;


  /**
   * Passing the builder to super lets AdStatsRecord2 take the shared fields before this class
   * copies its own. The constructor is public, so a report can also be made from a builder outside
   * Jackson.
   */
  public AdCopyReport(AdCopyReportBuilder builder) {
    super(builder);
    this.ctr = builder.ctr;
    this.headline1 = builder.headline1;
    this.headline2 = builder.headline2;
    this.headline3 = builder.headline3;
    this.description1 = builder.description1;
    this.description2 = builder.description2;
    this.path1 = builder.path1;
    this.path2 = builder.path2;
    this.displayUrl = builder.displayUrl;
    this.landingPage = builder.landingPage;
    this.adGroupName = builder.adGroupName;
  }

  public double getCtr() {
    return ctr;
  }

  @Override
  public String getKey() {
    return "";
  }

  @Override
  public String getLabel() {
    return "";
  }

  public String getHeadline1() { return headline1; }

  public String getHeadline2() { return headline2; }

  public String getHeadline3() { return headline3; }

  public String getDescription1() { return description1; }

  public String getDescription2() { return description2; }

  public String getPath1() { return path1; }

  public String getPath2() { return path2; }

  public String getDisplayUrl() { return displayUrl; }

  public String getLandingPage() { return landingPage; }

  public String getAdGroupName() { return adGroupName; }

  @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "set")
  public static class AdCopyReportBuilder extends AdStatsRecordBuilder{

    private double ctr;
    private String headline1;
    private String headline2;
    private String headline3;
    private String description1;
    private String description2;
    private String path1;
    private String path2;
    private String displayUrl;
    private String landingPage;
    private String adGroupName;

    /**
     * setCtr takes an already numeric rate, while setCtrValue below parses text. Both write the
     * same field, so whichever runs last decides the value.
     */
    public AdCopyReportBuilder setCtr(double ctr){
      this.ctr = ctr;
      return this;
    }

    public AdCopyReportBuilder setHeadline1(String headline1){
      this.headline1 = headline1;
      return this;
    }

    public AdCopyReportBuilder setHeadline2(String headline2){
      this.headline2 = headline2;
      return this;
    }

    public AdCopyReportBuilder setHeadline3(String headline3){
      this.headline3 = headline3;
      return this;
    }

    public AdCopyReportBuilder setDescription1(String description1){
      this.description1 = description1;
      return this;
    }

    public AdCopyReportBuilder setDescription2(String description2){
      this.description2 = description2;
      return this;
    }

    public AdCopyReportBuilder setPath1(String path1){
      this.path1 = path1;
      return this;
    }

    public AdCopyReportBuilder setPath2(String path2){
      this.path2 = path2;
      return this;
    }

    public AdCopyReportBuilder setDisplayUrl(String displayUrl){
      this.displayUrl = displayUrl;
      return this;
    }

    public AdCopyReportBuilder setLandingPage(String landingPage){
      this.landingPage = landingPage;
      return this;
    }

    public AdCopyReportBuilder setAdGroupName(String adGroupName){
      this.adGroupName = adGroupName;
      return this;
    }

    /**
     * Text input goes through AdWordsUtils.parseNumber and is stored as a double. With the set
     * prefix stripped, Jackson maps this method to a property named ctrValue, separate from ctr.
     */
    public AdCopyReportBuilder setCtrValue(String ctr){
      this.ctr = AdWordsUtils.parseNumber(ctr).doubleValue();
      return this;
    }

    public AdCopyReport buildAdCopyReport(){
      return new AdCopyReport(this);
    }

    /**
     * build is the name Jackson calls, per the annotation on this builder, and it returns the base
     * type; buildAdCopyReport gives the same object with its concrete type.
     */
    @Override
    public AdStatsRecord2 build() {
      return buildAdCopyReport();
    }
  }
}
