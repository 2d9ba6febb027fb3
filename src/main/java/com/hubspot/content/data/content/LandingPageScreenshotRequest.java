/*
 * Mutable JSON payload for a screenshot task, carrying the portal id, page id and the page's
 * updated time. Unknown properties are ignored when it is read back, so extra fields in a queued
 * message do not fail deserialization.
 */
package com.hubspot.content.data.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LandingPageScreenshotRequest {
  private int portalId;
  private long pageId;
  private long lastUpdatedAt;

  public int getPortalId() {
    return portalId;
  }

  public void setPortalId(int portalId) {
    this.portalId = portalId;
  }

  public long getPageId() {
    return pageId;
  }

  public void setPageId(long pageId) {
    this.pageId = pageId;
  }

  public long getLastUpdatedAt() {
    return lastUpdatedAt;
  }

  public void setLastUpdatedAt(long lastUpdatedAt) {
    this.lastUpdatedAt = lastUpdatedAt;
  }
}
