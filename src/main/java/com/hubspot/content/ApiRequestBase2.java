package com.hubspot.content;

import com.google.common.base.Optional;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import javax.ws.rs.core.UriBuilder;

/**
 * Template for creating HTTP(s) requests for a particular API and API version
 * Maintains a reference to the base API URL used to create the requests.
 *
 * Each instance binds a particular valid base API path, version, and set of resources to provide.
 * Create subclasses to provide convenience methods for each API/version/resource combination.
 */
public class ApiRequestBase2 {
  protected final String basePath;

  public ApiRequestBase2(int version, Value2<String> baseUrl, String resource) {
    // baseUrl is read only once, here. For example, base "B" with version 2 and resource "owners"
    // gives "B/v2/owners".
    basePath = String.format("%s/v%d/%s", baseUrl.get(), version, resource);
  }

  /**
   * A HttpRequestBuilder with the portalId parameter already set.
   */
  public HttpRequestBuilder portalRequest(long portalId) {
    return HttpRequest2.newBuilder()
        .addParam("portalId", portalId);
  }

  /**
   * A UriBuilder to create the URI for the resources represented by this request
   */
  protected UriBuilder newUriBuilder() {
    // A fresh builder is made on each call, so path segments added by one caller never leak into
    // another.
    return UriBuilder.fromPath(basePath);
  }

  /**
   * HttpRequestBuilder with the JSON content type already set and portalId parameter already set.
   */
  protected HttpRequestBuilder jsonPortalRequest(long portalId) {
    return portalRequest(portalId)
        .setContentType(HttpRequest2.ContentType.JSON);
  }

  /**
   * A HttpRequestBuilder with the portalId parameter already set and the active parameter already set if applicable
   */
  protected HttpRequestBuilder filteredPortalRequest(long portalId, Optional<Boolean> activeFilter) {
    // When the filter is absent, only portalId is set.
    return withActiveFilter(portalRequest(portalId), activeFilter);
  }

  /**
   * Set the active filter parameter on the given builder if applicable
   * Does nothing if activeFilter isn't present
   * @return the builder - useful for fluent API uses
   */
  protected HttpRequestBuilder withActiveFilter(HttpRequestBuilder builder, Optional<Boolean> activeFilter) {
    if (activeFilter.isPresent()) {
      // Sends "true" or "false".
      return builder.addParam("active", activeFilter.get().toString());
    } else {
      return builder;
    }
  }
}
