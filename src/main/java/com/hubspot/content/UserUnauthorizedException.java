/*
 * Forbidden error for a user lacking the role to grant the permissions; the constructor sets the
 * message and an error entity with status USER_UNAUTHORIZED and the same text.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class UserUnauthorizedException extends ForbiddenException {

  private static final String STATUS = "USER_UNAUTHORIZED";
  private static final String MESSAGE = "You do not have the correct role to grant these permissions";

    public UserUnauthorizedException() {
      super(MESSAGE);
      setErrorEntity(ErrorEntity.newBuilder()
            .withStatus(STATUS)
            .withMessage(MESSAGE)
            .build()
      );
    }

}
