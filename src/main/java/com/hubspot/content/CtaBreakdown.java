/*
 * Holds view, click and submission counts for one URL and derives conversion ratios from them,
 * each returning zero instead of dividing by zero. Jackson setters accept both snake_case and
 * camelCase keys for the same counts, and the URL can also arrive under the breakdown key.
 * Instances sort by views, highest first.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CtaBreakdown implements Serializable, Comparable {
  
  private String url;
  private long views;
  private long clicks;
  private long submissions;
  
  @JsonProperty("url")
  public String getUrl() {
    return url;
  }
  
  public void setUrl(String url) {
    this.url = url;
  }
  
  /**
   * Maps the JSON key breakdown onto the same url field, so either key fills it and the later one
   * wins.
   */
  @JsonProperty("breakdown")
  public void setBreakdown(String url) {
    this.url = url;
  }

  @JsonProperty("cta_views")
  public long getCtaViews() {
    return views;
  }
  
  @JsonProperty("cta_views")
  public void setViews(long views) {
    this.views = views;
  }
  
  @JsonProperty("ctaViews")
  public void setCtaViews(long views) {
    this.views = views;
  }
  
  @JsonProperty("cta_clicks")
  public long getCtaClicks() {
    return clicks;
  }
  
  @JsonProperty("cta_clicks")
  public void setClicks(long clicks) {
    this.clicks = clicks;
  }
  
  @JsonProperty("ctaClicks")
  public void setCtaClicks(long clicks) {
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
    // Clicks per view: 5 clicks over 20 views gives 0.25, and zero views gives 0 rather than NaN.
    return views != 0 ? (double) clicks / (double) views : 0d;
  }
  
  @JsonProperty("clicks_to_submissions")
  public double getClicksToSubmissions() {
    return clicks != 0 ? (double) submissions / (double) clicks : 0d;
  }
  
  @JsonProperty("views_to_submissions")
  public double getViewsToSubmissions() {
    return views != 0 ? (double) submissions / (double) views : 0d;
  }
  
  public boolean hasActivity() {
    return views > 0 || clicks > 0 || submissions > 0;
  }

  public int compareViews(CtaBreakdown that) {
    // The arguments are swapped so larger view counts sort first: 100 views comes before 10 views.
    return Long.compare(that.getCtaViews(), this.getCtaViews());
  }

  @Override
  public int compareTo(Object o) {
    // The cast is unchecked, so comparing with anything but a CtaBreakdown throws
    // ClassCastException.
    return compareViews((CtaBreakdown) o);
  }
}
