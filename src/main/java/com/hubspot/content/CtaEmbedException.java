/*
 * Checked exception holding a message, a cause, or both, handed unchanged to Exception's
 * constructors.
 */
package com.hubspot.content;

public class CtaEmbedException extends Exception {
  public CtaEmbedException(String message) {
    super(message);
  }

  public CtaEmbedException(Throwable cause) {
    super(cause);
  }

  public CtaEmbedException(String message, Throwable cause) {
    super(message, cause);
  }
}
