package com.hubspot.content.data.content;

import com.google.common.primitives.Longs;
import com.hubspot.content.HttpResponse2;
import com.hubspot.content.java.utils.Truthiness;

import java.util.Optional;

import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps the HTTP response of a public URL check request.
 */
public class PublicUrlCheckResponse {
  private static final Logger LOG = LoggerFactory.getLogger(PublicUrlCheckResponse.class);
  private HttpResponse2 response = null;

  /**
   * Construct a new PublicUrlCheckResponse object.
   * @param response The HTTP response of the public URL request.
   */
  public PublicUrlCheckResponse(HttpResponse2 response) {
    this.response = response;
  }

  /** Obtain pageId, if available. */
  public Optional<Long> getPageContentId() {
    if (isRenderedPage()) {
      String headerAsString = response.getHeader("x-hs-content-id");
      // A non-numeric header gives empty, because tryParse returns null instead of throwing.
      return headerAsString == null ? Optional.empty() : Optional.ofNullable(Longs.tryParse(headerAsString));
    }
    return Optional.empty();
  }

  /**
   * Obtain the contentGroupId, if available.
   */
  public Optional<Long> getPageContentGroupId() {
    if (isRenderedPage()) {
      // Parse failures are logged and give empty, not an exception.
      return getLongHeader("x-hs-content-group-id");
    }
    return Optional.empty();
  }

  public Optional<String> getRedirectRoutePrefix() {
    if (isRedirect()) {
      return Optional.ofNullable(response.getHeader("x-hs-route-prefix"));
    }
    return Optional.empty();
  }

  /** Obtain the redirect destination, if available. */
  public Optional<String> getRedirectDestination() {
    if (isRedirect()) {
      return Optional.ofNullable(response.getHeader("location"));
    }
    return Optional.empty();
  }

  /** Whether the URL mapping redirects. */
  public boolean isRedirect() {
    // Only these four codes count as redirects. 308 and other 3xx codes return false.
    switch (response.getStatusCode()) {
      case 301:
      case 302:
      case 303:
      case 307:
        return true;
      default:
        return false;
    }
  }

  /** Whether the redirects are only performed after the URL has 404'd. */
  public boolean isRedirectOnlyAfterNotFound() {
    // BooleanUtils accepts values such as "true", "yes" or "on" in any case. A missing header
    // reads as false.
    return isRedirect() && BooleanUtils.toBoolean(response.getHeader("x-hs-mapping-only-after-not-found"));
  }

  /** Whether or not content is directly rendered at the given URL. */
  public boolean isRenderedPage() {
    // Only an exact 200 counts. Other 2xx codes are not treated as rendered.
    return 200 == response.getStatusCode();
  }

  /** Whether the returned page comes from a URL mapping. */
  public boolean isUrlMapping() {
    // Depends only on the header's presence, not on the status code.
    return response.getHeader("x-hs-mapping-id") != null;
  }

  /** If this page is from a URL mapping, obtain the mapping identifier. */
  public String getUrlMappingId() {
    return response.getHeader("x-hs-mapping-id");
  }

  private Optional<Long> getLongHeader(String key) {
    String val = response.getHeader(key);
    // A null or blank header returns empty without logging.
    if (Truthiness.truthy(val)) {
      try {
        return Optional.ofNullable(Long.parseLong(val));
      } catch (Exception e) {
        LOG.info("Unable to convert header value to long", e);
        return Optional.empty();
      }
    }
    return Optional.empty();
  }
}
