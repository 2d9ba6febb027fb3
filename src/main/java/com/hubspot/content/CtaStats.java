package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * View, click and submission counts of one CTA, with the conversion rates between them. A rate
 * whose base count is zero is 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CtaStats {
  private String ctaGuid;
  private long ctaViews;
  private long ctaClicks;
  private long submissions;

  public String getCtaGuid() {
    return ctaGuid;
  }

  public void setCtaGuid(String ctaGuid) {
    this.ctaGuid = ctaGuid;
  }

  public long getCtaViews() {
    return ctaViews;
  }

  public void setCtaViews(long ctaViews) {
    this.ctaViews = ctaViews;
  }

  public long getCtaClicks() {
    return ctaClicks;
  }

  public void setCtaClicks(long ctaClicks) {
    this.ctaClicks = ctaClicks;
  }

  public long getSubmissions() {
    return submissions;
  }

  public void setSubmissions(long submissions) {
    this.submissions = submissions;
  }

  /**
   * Clicks per view.
   */
  public double getViewsToClicks() {
    return rate(ctaClicks, ctaViews);
  }

  /**
   * Submissions per click.
   */
  public double getClicksToSubmissions() {
    return rate(submissions, ctaClicks);
  }

  /**
   * Submissions per view.
   */
  public double getViewsToSubmissions() {
    return rate(submissions, ctaViews);
  }

  /**
   * True once the CTA has been viewed, clicked or submitted at least once.
   */
  @JsonIgnore
  public boolean hasActivity() {
    return ctaViews > 0 || ctaClicks > 0 || submissions > 0;
  }

  private static double rate(long count, long base) {
    return base == 0 ? 0 : (double) count / base;
  }
}
