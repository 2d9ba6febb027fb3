/*
 * Reports a 422 status with a fixed message about a malformed import file.
 */
package com.hubspot.content;

public class MalformedImportFileException extends HttpStatusException {

  public MalformedImportFileException() {
    super(422, String.format("The import file is malformed"));
  }
}
