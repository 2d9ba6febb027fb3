/*
 * Forbidden error for a platform that may not request the given scopes; the constructor sets the
 * message and an error entity with status CLIENT_UNAUTHORIZED and the same text.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class ScopeRequestUnauthorizedException extends ForbiddenException {

  private static final String STATUS = "CLIENT_UNAUTHORIZED";
  private static final String MESSAGE = "The integration platform does not have permissions to request the set of scopes";

    public ScopeRequestUnauthorizedException() {
      super(MESSAGE);
      setErrorEntity(ErrorEntity.newBuilder()
            .withStatus(STATUS)
            .withMessage(MESSAGE)
            .build()
      );
    }

}
