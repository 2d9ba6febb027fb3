/*
 * 400 for changes to a property whose definition is read-only; the property name stays available
 * through getPropertyName.
 */
package com.hubspot.content;

import static java.lang.String.format;

public class ReadOnlyPropertyException extends HttpStatusException {

  private final String propertyName;

  public ReadOnlyPropertyException(String propertyName) {
    super(400, format("The Property '%s' has a read-only definition, and can't be mutated.", propertyName));
    this.propertyName = propertyName;
  }

  public String getPropertyName() {
    return propertyName;
  }
}
