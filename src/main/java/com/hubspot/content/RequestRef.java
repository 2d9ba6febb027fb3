/*
 * Immutable pair of a numeric request id and a request path string; unknown JSON fields are
 * ignored.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestRef {
  private final long requestId;
  private final String requestPath;

  public RequestRef(long requestId, String requestPath) {
    this.requestId = requestId;
    this.requestPath = requestPath;
  }

  public long getRequestId() {
    return requestId;
  }

  public String getRequestPath() {
    return requestPath;
  }
}
