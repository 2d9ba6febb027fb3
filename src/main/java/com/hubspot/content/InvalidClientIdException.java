/*
 * Bad-request error for an invalid integrator client id; the constructor sets the message and an
 * error entity with status INVALID_CLIENT and the same text.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class InvalidClientIdException extends BadRequestException4 {

  private static final String STATUS = "INVALID_CLIENT";
  private static final String MESSAGE = "An invalid integrator client_id was provided";

    public InvalidClientIdException() {
      super(MESSAGE);
      setErrorEntity(ErrorEntity.newBuilder()
            .withStatus(STATUS)
            .withMessage(MESSAGE)
            .build()
      );
    }

}
