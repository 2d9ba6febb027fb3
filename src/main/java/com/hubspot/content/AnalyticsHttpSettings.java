package com.hubspot.content;

import java.util.Optional;

/**
 * Where and how an analytics request is sent: the path below the versioned analytics root, the
 * content types and the method. Instances are built through {@link ImmutableAnalyticsHttpSettings}.
 */
public abstract class AnalyticsHttpSettings {

  public abstract String getSubpath();

  public abstract Optional<HttpRequest2.ContentType2> getContentType();

  public abstract Optional<HttpRequest2.ContentType2> getAcceptContentType();

  /**
   * GET unless a method is set.
   */
  public HttpRequest2.HttpMethod getMethod() {
    return HttpRequest2.HttpMethod.GET;
  }

  public static ImmutableAnalyticsHttpSettings.Builder builder() {
    return ImmutableAnalyticsHttpSettings.builder();
  }
}
