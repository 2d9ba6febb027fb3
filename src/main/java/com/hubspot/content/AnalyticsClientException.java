/*
 * Unchecked exception for analytics calls that carries the HTTP status code and response body, or
 * the values -1 and null when it only wraps a cause.
 */
package com.hubspot.content;

import org.apache.commons.lang.StringUtils;

public class AnalyticsClientException extends RuntimeException {
  private final int code;
  private final String body;

  public AnalyticsClientException(int code, String body) {
    // The message joins the code and the body, so a 503 with body "busy" gives "503 - busy".
    super(code + " - " + body);
    this.code = code;
    this.body = body;
  }

  public AnalyticsClientException(Throwable cause) {
    super(cause);
    // -1 marks "no HTTP status", because this exception wraps a failure that happened before or
    // outside a response.
    code = -1;
    body = null;
  }

  public AnalyticsClientException(String message, Throwable cause) {
    super(message, cause);
    code = -1;
    body = null;
  }

  public int getCode() {
    return code;
  }

  public String getBody() {
    return body;
  }

  @Override
  public String toString() {
    final String localizedMessage = getLocalizedMessage();
    // A null body and a blank message are both shown as the text "null", so the output has the
    // same shape in every case.
    return "AnalyticsClientException " + "[code=" + code + ", body=" + ((body==null)?"null":body) + ", message=" + ((StringUtils.isBlank(localizedMessage))?"null":localizedMessage) + "]";
  }
}
