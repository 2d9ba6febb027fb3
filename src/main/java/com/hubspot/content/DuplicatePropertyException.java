package com.hubspot.content;

import static java.lang.String.format;

/**
 * Indicates that a property already exists in the system
 */
public class DuplicatePropertyException extends HttpStatusException {

  private final String propertyName;

  /**
   * Status 409; the property name is kept so callers need not parse the message.
   */
  public DuplicatePropertyException(String propertyName) {
    super(409, format("The Property named '%s' already exists.", propertyName));
    this.propertyName = propertyName;
  }

  public String getPropertyName() {
    return propertyName;
  }
}
