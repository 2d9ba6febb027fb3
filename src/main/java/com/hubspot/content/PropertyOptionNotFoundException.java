/*
 * 404 when the named property has no option with the given value; nothing beyond the message is
 * stored.
 */
package com.hubspot.content;

import static java.lang.String.format;

public class PropertyOptionNotFoundException extends HttpStatusException {

  public PropertyOptionNotFoundException(String propertyName, String value) {
    super(404, format("Couldn't find an Option belonging to the Property '%s' with the value '%s'", propertyName, value));
  }
}
