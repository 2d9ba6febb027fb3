/*
 * Passes status 413 and the message to HttpException.
 */
package com.hubspot.content;

public class PayloadTooLargeException extends HttpException {
  public static final int HTTP_PAYLOAD_TOO_LARGE = 413;
  public PayloadTooLargeException(String message) {
    super(HTTP_PAYLOAD_TOO_LARGE, message);
  }
}
