/*
 * 400 raised when option operations target a property that isn't enumerated; the name stays
 * readable through getPropertyName.
 */
package com.hubspot.content;

import static java.lang.String.format;

public class PropertyNotEnumeratedException extends HttpStatusException {

  private final String propertyName;

  public PropertyNotEnumeratedException(String propertyName) {
    super(400, format("The Property '%s' is not enumerated. No operations on options are allowed.", propertyName));
    this.propertyName = propertyName;
  }

  public String getPropertyName() {
    return propertyName;
  }
}
