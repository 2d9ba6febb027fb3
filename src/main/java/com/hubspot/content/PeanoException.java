/*
 * Unchecked exception carrying either a message or a wrapped cause.
 */
package com.hubspot.content;

public class PeanoException extends RuntimeException {
  public PeanoException(String msg) {
    super(msg);
  }

  public PeanoException(Throwable throwable) {
    super(throwable);
  }
}
