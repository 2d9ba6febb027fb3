/*
 * Turns request metadata into an HTTP header map in which the source and reason fields each become
 * one header only when set. Metadata with neither gives an empty map. The private constructor
 * prevents instances.
 */
package com.hubspot.content;

import com.google.common.collect.Maps;

import java.util.Map;

public class RequestHeaders {
  public static final String REQUEST_SOURCE_HEADER = "X-HubSpot-Request-Source";
  public static final String REQUEST_REASON_HEADER = "X-HubSpot-Request-Reason";

  private RequestHeaders() {
  }

  public static Map<String, String> toHeaders(UsersProtos.RequestMetadata resultCallback) {
    Map<String, String> headers = Maps.newHashMap();

    if (resultCallback.hasSource()) {
      headers.put(REQUEST_SOURCE_HEADER, resultCallback.getSource());
    }

    if (resultCallback.hasReason()) {
      headers.put(REQUEST_REASON_HEADER, resultCallback.getReason());
    }

    return headers;
  }
}
