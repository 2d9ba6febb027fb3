package com.hubspot.content;

/**
 * Thrown when a query filter cannot be parsed or applied.
 */
public class InvalidFilterException extends RuntimeException {

  public InvalidFilterException(String message) {
    super(message);
  }

  public InvalidFilterException(String message, Throwable cause) {
    super(message, cause);
  }
}
