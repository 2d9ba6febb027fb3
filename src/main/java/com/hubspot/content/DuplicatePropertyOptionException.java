/*
 * 409 conflict for an option value already present on the named property; nothing beyond the
 * message is stored.
 */
package com.hubspot.content;

import static java.lang.String.format;

public class DuplicatePropertyOptionException extends HttpStatusException {

  public DuplicatePropertyOptionException(String propertyName, String value) {
    super(409, format("The Option belonging to the Property '%s' with the value '%s' already exists.", propertyName, value));
  }
}
