package com.hubspot.content;

/**
 * Generic 400 response whose message is supplied by the caller.
 */
public class BadRequestException extends HttpStatusException {

  public BadRequestException(String message) {
    super(400, message);
  }
}
