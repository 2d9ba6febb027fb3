/*
 * Unchecked request failure whose message embeds the given text, plus the error code when one is
 * passed.
 */
package com.hubspot.content;

public class ApiRequestException extends RuntimeException {
  public ApiRequestException(String responseMessage) {
    super(String.format("Failed to process your request. Error message was:\n%s", responseMessage));
  }

  /**
   * The one-argument form leaves the code out of the message.
   */
  public ApiRequestException(int code, String responseMessage) {
    super(String.format("Failed to process your request. Error code was '%d'. Error message was:\n%s", code, responseMessage));
  }

  /**
   * Unlike the other constructors, names the request URI and renders the whole response via
   * toString(true).
   */
  public ApiRequestException(HttpResponse2 response) {
    super(String.format("Request to '%s' failed. Error code was '%d'. Error message was:\n%s",
        response.getRequest().getUri(),
        response.getStatusCode(),
        response.toString(true)));
  }
}
