/*
 * Unchecked exception that can carry an error entity. A null entity is stored as an empty
 * Optional, and the field is only assigned in the constructor, so getErrorEntity never returns
 * null.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

import java.util.Optional;

import javax.annotation.Nullable;

public class ErrorEntityException extends RuntimeException {

  private Optional<ErrorEntity> errorEntity;

  public ErrorEntityException(String message) {
    this(message, null);
  }

  public ErrorEntityException(String message, @Nullable ErrorEntity errorEntity) {
    super(message);
    this.errorEntity = Optional.ofNullable(errorEntity);
  }

  public Optional<ErrorEntity> getErrorEntity() {
    return errorEntity;
  }
}
