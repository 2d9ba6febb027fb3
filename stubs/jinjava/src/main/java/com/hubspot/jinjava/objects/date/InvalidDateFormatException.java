// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.objects.date;

/** A date format that cannot be read. */
public class InvalidDateFormatException extends IllegalArgumentException {
  private static final long serialVersionUID = 1L;

  public InvalidDateFormatException(String format, Throwable cause) {
    super("Invalid date format: " + format, cause);
  }
}
