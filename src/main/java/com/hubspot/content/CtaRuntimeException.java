/*
 * Unchecked exception, so methods such as getEmbedCode can throw it without declaring it; it takes
 * a message, a cause, or both.
 */
package com.hubspot.content;

public class CtaRuntimeException extends RuntimeException {
  public CtaRuntimeException(String message) {
    super(message);
  }

  public CtaRuntimeException(Throwable cause) {
    super(cause);
  }

  public CtaRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }
}
