/*
 * 400 for changes to a read-only option of a property; the option and property appear only in the
 * message text.
 */
package com.hubspot.content;

import static java.lang.String.format;

public class ReadOnlyPropertyOptionException extends HttpStatusException {

  public ReadOnlyPropertyOptionException(String option, String propertyName) {
    super(400, format("The Option %s for Property %s is read-only and can't be mutated", option, propertyName));
  }
}
