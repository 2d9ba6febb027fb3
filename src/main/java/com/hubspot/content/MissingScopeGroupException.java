/*
 * Bad-request error raised when no scope names are given; the constructor sets the message and an
 * error entity with status MISSING_SCOPE_GROUP and the same text.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class MissingScopeGroupException extends BadRequestException4 {

  private static final String STATUS = "MISSING_SCOPE_GROUP";
  private static final String MESSAGE = "No scope names were provided";

    public MissingScopeGroupException() {
      super(MESSAGE);
      setErrorEntity(ErrorEntity.newBuilder()
            .withStatus(STATUS)
            .withMessage(MESSAGE)
            .build()
      );
    }

}
