/*
 * 400 exceptions that share ERROR_TYPE in an attached error entity carrying the source as a
 * 'source' token; the two constructors differ only in their message text.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class InvalidPropertySourceException extends HttpStatusException {

  public static final String ERROR_TYPE = "InvalidPropertySourceException";

  public InvalidPropertySourceException(String source) {
    super(400, "Unknown property source: " + source);
    setErrorEntity(ErrorEntity.newBuilder()
            .withErrorType(ERROR_TYPE)
            .addErrorToken("source", source)
            .build());
  }

  /**
   * Used when a source and an id disagree; the id appears only in the message, not among the
   * entity's tokens.
   */
  public InvalidPropertySourceException(String source, int id) {
    super(400, "Property source:" + source + " and Id:" + id + " do not aggree");
    setErrorEntity(ErrorEntity.newBuilder()
            .withErrorType(ERROR_TYPE)
            .addErrorToken("source", source)
            .build());
  }

}
