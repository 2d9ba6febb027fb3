/*
 * Unchecked exception thrown when no permit can be taken from a fetched pool.
 */
package com.hubspot.content;

public class NoPermitException extends RuntimeException {

  public NoPermitException() {
  }

  public NoPermitException(Throwable t) {
    super(t);
  }
}
