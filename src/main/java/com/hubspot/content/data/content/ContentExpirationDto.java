/*
 * Holds the publish and expiry dates a page had when its expiration task was queued, so the task's
 * callback can tell whether either date changed since.
 */
package com.hubspot.content.data.content;

public class ContentExpirationDto {
  private long expiryDateWhenQueued;
  private long publishDateWhenQueued;

  public long getExpiryDateWhenQueued() {
    return expiryDateWhenQueued;
  }

  public void setExpiryDateWhenQueued(long expiryDateWhenQueued) {
    this.expiryDateWhenQueued = expiryDateWhenQueued;
  }

  public long getPublishDateWhenQueued() {
    return publishDateWhenQueued;
  }

  public void setPublishDateWhenQueued(long publishDateWhenQueued) {
    this.publishDateWhenQueued = publishDateWhenQueued;
  }
}
