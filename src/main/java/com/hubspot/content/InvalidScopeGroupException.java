/*
 * Bad-request error for an invalid scope name; the constructor sets the message and an error
 * entity with status INVALID_SCOPE_GROUP and the same text.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class InvalidScopeGroupException extends BadRequestException4 {

  private static final String STATUS = "INVALID_SCOPE_GROUP";
  private static final String MESSAGE = "An invalid scope name was provided";

    public InvalidScopeGroupException() {
      super(MESSAGE);
      setErrorEntity(ErrorEntity.newBuilder()
            .withStatus(STATUS)
            .withMessage(MESSAGE)
            .build()
      );
    }

}
