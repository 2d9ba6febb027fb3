/*
 * 400 for an attempt to change a read-only field of a property; only the property name is stored,
 * and the field appears in the message text alone.
 */
package com.hubspot.content;

import static java.lang.String.format;

public class PropertyFieldReadOnlyException extends HttpStatusException {

  private final String propertyName;

  public PropertyFieldReadOnlyException(String propertyName, String field) {
    super(400, format("Field '%s' cannot be modified for property '%s'.", field, propertyName));
    this.propertyName = propertyName;
  }

  public String getPropertyName() {
    return propertyName;
  }
}
