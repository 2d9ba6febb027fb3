/*
 * Forbidden error for a caller without access to authorize integrations; the constructor sets the
 * message and an error entity with status OAUTH_UNAUTHORIZED and the same text.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class OauthUnauthorizedException extends ForbiddenException {

  private static final String STATUS = "OAUTH_UNAUTHORIZED";
  private static final String MESSAGE = "You do not have the access to authorize integrations";

    public OauthUnauthorizedException() {
      super(MESSAGE);
      setErrorEntity(ErrorEntity.newBuilder()
            .withStatus(STATUS)
            .withMessage(MESSAGE)
            .build()
      );
    }

}
