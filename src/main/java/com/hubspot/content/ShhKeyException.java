/*
 * Unchecked exception that carries a message and the underlying cause of a shh-key failure.
 */
package com.hubspot.content;

public class ShhKeyException extends RuntimeException {
  public ShhKeyException(String message, Exception cause) {
    super(message, cause);
  }
}
