/*
 * Checked exception that carries a message, a cause, or both, passed straight to Exception.
 */
package com.hubspot.content;

public class CtaApiException extends Exception {
  public CtaApiException(String message) {
    super(message);
  }

  public CtaApiException(Throwable cause) {
    super(cause);
  }

  public CtaApiException(String message, Throwable cause) {
    super(message, cause);
  }
}
