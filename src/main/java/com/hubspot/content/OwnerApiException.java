/*
 * Checked exception that only forwards an optional message and cause to the matching Exception
 * constructors, adding no state.
 */
package com.hubspot.content;

public class OwnerApiException extends Exception {

  public OwnerApiException() {
    super();
  }

  public OwnerApiException(final String message) {
    super(message);
  }

  public OwnerApiException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public OwnerApiException(final Throwable cause) {
    super(cause);
  }

}
