/*
 * Conflict exception whose numeric code is always passed through to ConflictException.
 */
package com.hubspot.content;

public class CodedConflictException extends ConflictException {
  public CodedConflictException(int code, String message) {
    super(code, message);
  }
}
