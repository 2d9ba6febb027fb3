/*
 * Exception with status 503 whose error entity carries the fixed type LINKEDIN_SERVICE_UNAVAILABLE
 * plus the message. Callers get one error type whatever the underlying failure text was.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class LinkedInServiceUnavailableException extends HttpStatusException {

  public static final int SERVICE_UNAVAILABLE_STATUS = 503;
  public static final String ERROR_CODE = "LINKEDIN_SERVICE_UNAVAILABLE";

  public LinkedInServiceUnavailableException(String message) {
    super(SERVICE_UNAVAILABLE_STATUS, message);
    setErrorEntity(ErrorEntity.newBuilder().withErrorType(ERROR_CODE).withMessage(
        message).build());
  }
}
