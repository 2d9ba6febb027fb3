/*
 * Turns a domain, API version and URL format into request URLs, and assembles HTTP request
 * builders from an AnalyticsRequest and AnalyticsHttpSettings. The settings choose path, method
 * and optional headers. The request contributes two parameter lists, which are attached to the
 * builder in different ways.
 */
package com.hubspot.content;

import com.hubspot.content.AnalyticsRequest.QueryParam2;

import org.apache.commons.lang.StringUtils;

public class AnalyticsEndpoint {

  /**
   * Filled with domain, version and subpath in that order; domain D, version 2 and subpath
   * cta/total give D/analytics/v2/cta/total.
   */
  private static final String DEFAULT_URL_FORMAT = "%s/analytics/v%d/%s";

  protected final String domain;
  protected final Integer version;
  protected final String urlFormat;

  public AnalyticsEndpoint(
    String domain,
    Integer version,
    String urlFormat
  ) {
    // Runs before any field is assigned, so a blank domain or a null version fails construction
    // with IllegalArgumentException; the URL format itself is not checked.
    validate(domain, version);
    this.version = version;
    this.domain = domain;
    this.urlFormat = urlFormat;
  }

  public AnalyticsEndpoint(String domain, Integer version) {
    this(domain, version, DEFAULT_URL_FORMAT);
  }

  private void validate(String domain, Integer version) {
    if (StringUtils.isBlank(domain) || version == null) {
      throw new IllegalArgumentException(
        "domain, version, & hapikey must be specified"
      );
    }
  }

  public HttpRequest2.HttpRequestBuilder buildRequest(AnalyticsRequest request, AnalyticsHttpSettings httpSettings) {
    HttpRequest2.HttpRequestBuilder builder = HttpRequest2.newBuilder()
        .setUrl(buildUrl(httpSettings.getSubpath()))
        .setMethod(httpSettings.getMethod());

    // The Accept and Content-Type headers are added only when the settings carry a value for them.
    if (httpSettings.getAcceptContentType().isPresent()) {
      builder.addHeader(
        "Accept",
        httpSettings.getAcceptContentType().get().getMimeType()
      );
    }
    
    if (httpSettings.getContentType().isPresent()) {
      builder.addHeader(
        "Content-Type",
        httpSettings.getContentType().get().getMimeType()
      );
    }

    for (QueryParam2 qp : request.getQueryParams()) {
      builder.addQueryParam(qp.getKey(), qp.getValue());
    }

    // Dimension params go through addParam rather than addQueryParam; BaseAnalyticsRequest routes
    // its d1/d2 pairs here only when its dimensions belong in the post body.
    for (QueryParam2 dp : request.getDimensionParams()) {
      builder.addParam(dp.getKey(), dp.getValue());
    }

    return builder;
  }

  /**
   * A custom urlFormat receives the same three arguments, so its placeholders must take a string,
   * an integer and a string, in that order.
   */
  public String buildUrl(String subpath) {
    return String.format(this.urlFormat, this.domain, this.version, subpath);
  }
}
