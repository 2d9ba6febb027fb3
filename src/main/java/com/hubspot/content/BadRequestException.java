package com.hubspot.content;

import com.google.common.base.Strings;

import java.util.List;

/**
 * A special type of {@link HttpException} which conveys the 400 status code.
 */
public class BadRequestException extends HttpException {

  public static final int STATUS_CODE = 400;
  static final String DEFAULT_MESSAGE = "bad request";

  /**
   * Constructs a new exception for a HTTP request whose response has the 400 status code and message, "bad request".
   */
  public BadRequestException() {
    this(DEFAULT_MESSAGE);
  }

  /**
   * Constructs a new exception for a HTTP request whose response has the 400 status, message and a null cause.
   */
  public BadRequestException(String message) {
    this(message, null);
  }
  
  /**
   * Constructs a new exception for a HTTP request whose response has the 400 status, message, and accompanying entity.
   */
  public BadRequestException(String message, List<String> errors) {
    // Replaces the default entity with a StringErrorsEntity. Every constructor arrives here, so
    // errors is null when none are given.
    super(STATUS_CODE, message, null);
    
    StringErrorsEntity errorEntity = new StringErrorsEntity();
    // A null or empty message leaves the entity message unset, but the exception message keeps it.
    if (!Strings.isNullOrEmpty(message)) errorEntity.setMessage(message);
    errorEntity.withErrors(errors);
    setErrorEntity(errorEntity);
  }

}
