/*
 * Lists request outcomes, each with an HTTP-style status code; several share 200 or 400, so the
 * code alone cannot tell them apart.
 */
package com.hubspot.content;

public enum ResultStatus {
  ALLOWED(200),
  SUCCESS(200),
  IS_NOT_BOUNCED(400),
  IS_GLOBALLY_BOUNCED(400),
  IS_GLOBALLY_BLOCKED(400),
  SELF_SERVE_LIMIT_EXCEEDED(400),
  ERROR(500);

  private final int statusCode;

  private ResultStatus(int statusCode) {
    this.statusCode = statusCode;
  }

  public int getStatusCode() {
    return statusCode;
  }
}
