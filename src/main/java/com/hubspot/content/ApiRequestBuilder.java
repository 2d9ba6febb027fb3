package com.hubspot.content;

/**
 * Starts an API request for one portal. The portal and whether a cached answer may serve the
 * request are fixed when the builder is made.
 */
public class ApiRequestBuilder {
  private final int portalId;
  private final boolean cached;

  private ApiRequestBuilder(int portalId, boolean cached) {
    this.portalId = portalId;
    this.cached = cached;
  }

  public static ApiRequestBuilder forPortal(int portalId, boolean cached) {
    return new ApiRequestBuilder(portalId, cached);
  }
}
