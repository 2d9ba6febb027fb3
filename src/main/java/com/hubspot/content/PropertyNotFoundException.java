package com.hubspot.content;

import static java.lang.String.format;

/** Indicates that a property could not be located in the system */
public class PropertyNotFoundException extends HttpStatusException {

  private final String propertyName;

  /**
   * Status 404; the property name is kept so callers need not parse the message.
   */
  public PropertyNotFoundException(String propertyName) {
    super(404, format("Couldn't find a Property with the given name '%s'", propertyName));
    this.propertyName = propertyName;
  }

  public String getPropertyName() {
    return propertyName;
  }
}
