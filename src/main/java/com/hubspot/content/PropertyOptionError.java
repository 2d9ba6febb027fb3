/*
 * Error entity for option problems that stores the enum's name as its error type string;
 * @JsonIgnore keeps the enum getter out of Jackson serialization.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.hubspot.exceptions.ErrorEntity;

public class PropertyOptionError extends ErrorEntity {

  private final PropertyOptionErrorType errorType;

  public PropertyOptionError(String message, PropertyOptionErrorType errorType) {
    setMessage(message);
    setErrorType(errorType.name());
    this.errorType = errorType;
  }

  @JsonIgnore
  public PropertyOptionErrorType getOptionErrorType() {
    return errorType;
  }
}
