/*
 * Landing page with a url and name that Jackson builds through the constructor, plus a breakdown
 * set afterwards. Its natural ordering sorts pages by breakdown value, with the largest first.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.primitives.Longs;
import com.hubspot.content.AnalyticsData.AnalyticsDataPoint;

/**
 * A landing page with a url, name, and a breakdown
 */
public class LandingPage implements Comparable {

  private String url;
  private String name;
  /**
   * This is not set by the constructor, so it stays null until setBreakdown is called. Comparing
   * two pages needs it set on both.
   */
  private AnalyticsDataPoint breakdown;

  @JsonCreator
  public LandingPage(@JsonProperty("url") String url, @JsonProperty("name") String name) {
    this.url = url;
    this.name = name;
  }

  public String getUrl() {
    return url;
  }

  public String getName() {
    return name;
  }

  public AnalyticsDataPoint getBreakdown() {
    return breakdown;
  }

  public void setBreakdown(AnalyticsDataPoint breakdown) {
    this.breakdown = breakdown;
  }

  public int compareBreakdown(LandingPage other) {
    // The arguments are in reverse order, which sorts in descending order. For example, this with
    // 5 and other with 9 gives a positive result, so the page with 9 comes first.
    return Longs.compare(other.getBreakdown().getValue(), this.getBreakdown().getValue());
  }

  @Override
  public String toString() {
    return "LandingPage [url=" + url + ", name=" + name + ", breakdown=" + breakdown
        + "]";
  }

  @Override
  public int compareTo(Object o) {
    // The raw Comparable takes an Object, so anything that is not a LandingPage causes a
    // ClassCastException at this cast.
    return compareBreakdown((LandingPage) o);
  }
}
