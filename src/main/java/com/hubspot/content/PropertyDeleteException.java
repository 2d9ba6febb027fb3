/*
 * 400 for a property that cannot be deleted; the rejected name is kept and exposed through
 * getPropertyName.
 */
package com.hubspot.content;

import static java.lang.String.format;

public class PropertyDeleteException extends HttpStatusException {

  private final String propertyName;

  public PropertyDeleteException(String propertyName) {
    super(400, format("The Property '%s' cannot be deleted.", propertyName));
    this.propertyName = propertyName;
  }

  public String getPropertyName() {
    return propertyName;
  }
}
