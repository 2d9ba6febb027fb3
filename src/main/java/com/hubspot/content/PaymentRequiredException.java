/*
 * Passes HTTP status 402 and the message to HttpException.
 */
package com.hubspot.content;

public class PaymentRequiredException extends HttpException {
  public PaymentRequiredException(String message) {
    super(402, message);
  }
}
