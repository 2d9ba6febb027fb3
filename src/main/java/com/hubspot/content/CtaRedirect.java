/*
 * Pairs a Cta with the URL a redirect sends to and a tracking id. withDestinationUrl mutates this
 * object and returns it so calls can be chained.
 */
package com.hubspot.content;

public class CtaRedirect {
  private Cta cta;
  private String destinationUrl;
  private String trackingId;

  public String getTrackingId() {
    return trackingId;
  }

  public void setTrackingId(String trackingId) {
    this.trackingId = trackingId;
  }

  public String getDestinationUrl() {
    return destinationUrl;
  }

  public CtaRedirect withDestinationUrl(String destinationUrl) {
    this.destinationUrl = destinationUrl;
    return this;
  }

  public Cta getCta() {
    return cta;
  }

  public void setCta(Cta cta) {
    this.cta = cta;
  }
}
