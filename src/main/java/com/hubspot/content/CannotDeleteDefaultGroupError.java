/*
 * Error entity for a refused default-group deletion: the enum's name becomes the entity's error
 * type string, and the enum itself stays readable through getGroupErrorType.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class CannotDeleteDefaultGroupError extends ErrorEntity {

  private final GroupErrorType errorType;

  public CannotDeleteDefaultGroupError(String message, GroupErrorType errorType) {
    setMessage(message);
    setErrorType(errorType.name());
    this.errorType = errorType;
  }

  public GroupErrorType getGroupErrorType() {
    return errorType;
  }
}
