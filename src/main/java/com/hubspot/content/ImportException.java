package com.hubspot.content;

/**
 * Rejects input that cannot be taken in, such as a bad import, argument or request body. Answers
 * with status 400 and the message in the error entity.
 */
public class ImportException extends ApiException5 {

  public ImportException() {
    this(null);
  }

  public ImportException(String message) {
    super(message);
  }
}
