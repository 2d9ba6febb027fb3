// Stand-in for an outside library class that cannot be had: a transform for outgoing HTTP
// requests that tells the receiving service to ignore the hub id of the request being served (the
// origin) and to go by the request's own hub id instead. It works on the request's headers through
// a setter, so any HTTP client can apply it. Written from the project's callers.
package com.hubspot.jersey.auth.common.http;

import java.util.function.BiConsumer;

import javax.inject.Singleton;

@Singleton
public class IgnoreOriginHubIdTransform {
  public static final String HEADER = "X-Ignore-Origin-HubId";

  /**
   * Sets the header on an outgoing request, e.g. {@code transform.apply(builder::withHeader)}.
   */
  public void apply(BiConsumer<String, String> headerSetter) {
    headerSetter.accept(HEADER, "true");
  }
}
