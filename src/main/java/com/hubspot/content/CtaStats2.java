/*
 * Carries CTA view, click and submission counts for one guid and date, and derives conversion
 * ratios that return zero when the divisor is zero. Unknown JSON keys are ignored on read. Views
 * and clicks can be read from either cta_views and cta_clicks or ctaViews and ctaClicks.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CtaStats2 implements Serializable {

  private String guid;
  private long views = 0;
  private long clicks = 0;
  private long submissions = 0;
  /**
   * Defaults to an empty string rather than null, so a record with no date still returns a value.
   */
  private String date = "";

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  protected String getGuid() {
    return guid;
  }

  protected void setGuid(String guid) {
    this.guid = guid;
  }
  
  /**
   * Public way to set the guid, since getGuid and setGuid are protected.
   */
  public void assignGuid(String guid) {
    this.guid = guid;
  }

  @JsonProperty("cta_views")
  public long getCtaViews() {
    return views;
  }
  
  @JsonProperty("cta_views")
  public void setCtaViews(long views) {
    this.views = views;
  }
  
  @JsonProperty("cta_clicks")
  public long getCtaClicks() {
    return clicks;
  }
  
  @JsonProperty("cta_clicks")
  public void setCtaClicks(long clicks) {
    this.clicks = clicks;
  }
  
  @JsonProperty("ctaViews")
  public void setViews(long views) {
    this.views = views;
  }
  
  @JsonProperty("ctaClicks")
  public void setClicks(long clicks) {
    this.clicks = clicks;
  }
  
  public long getSubmissions() {
    return submissions;
  }
  
  public void setSubmissions(long submissions) {
    this.submissions = submissions;
  }
  
  @JsonProperty("views_to_clicks")
  public double getViewsToClicks() {
    return views != 0 ? (double) clicks / (double) views : 0d;
  }
  
  @JsonProperty("clicks_to_submissions")
  public double getClicksToSubmissions() {
    // Submissions per click: 3 submissions over 12 clicks gives 0.25, and zero clicks gives 0.
    return clicks != 0 ? (double) submissions / (double) clicks : 0d;
  }
  
  @JsonProperty("views_to_submissions")
  public double getViewsToSubmissions() {
    return views != 0 ? (double) submissions / (double) views : 0d;
  }
  
  /**
   * True if any count is positive, and false only when all three are zero or negative.
   */
  public boolean hasActivity() {
    return views > 0 || clicks > 0 || submissions > 0;
  }
}
