/*
 * Unchecked exception that carries a message and the failing cause.
 */
package com.hubspot.content;

public class ApiCallException extends RuntimeException {
  public ApiCallException(String msg, Exception e) {
    super(msg, e);
  }
}
