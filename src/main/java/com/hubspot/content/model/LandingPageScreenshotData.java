/*
 * Immutable pair of a screenshot preview URL and a Long taken-at value, both fixed in the
 * constructor. Either may be null, because neither is checked.
 */
package com.hubspot.content.model;

public class LandingPageScreenshotData {

  private final String screenshotPreviewUrl;
  private final Long screenshotPreviewTakenAt;

  public LandingPageScreenshotData(String screenshotPreviewUrl, Long screenshotPreviewTakenAt) {
    this.screenshotPreviewUrl = screenshotPreviewUrl;
    this.screenshotPreviewTakenAt = screenshotPreviewTakenAt;
  }

  public String getScreenshotPreviewUrl() {
    return screenshotPreviewUrl;
  }

  public Long getScreenshotPreviewTakenAt() {
    return screenshotPreviewTakenAt;
  }
}
