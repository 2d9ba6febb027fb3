/*
 * Models an HTTP 409 conflict as an HttpStatusException that may carry a numeric code and a
 * WorkflowErrorType detail. Every constructor fixes the status at 409. The code stays 0 and
 * details stay null unless a constructor sets them.
 */
package com.hubspot.content;

public class ConflictException extends HttpStatusException {
  private int code;
  private WorkflowErrorType details;

  public ConflictException(String message) {
    super(409, message);
  }

  public ConflictException(String message, WorkflowErrorType details) {
    super(409, message);
    this.details = details;
  }

  public ConflictException(Exception e) {
    super(409, e.getMessage(), e);
  }

  public ConflictException(Exception e, WorkflowErrorType details) {
    super(409, e.getMessage(), e);
    this.details = details;
  }

  public ConflictException(int code, String message) {
    super(409, message);
    this.code = code;
  }

  public ConflictException(int code, String message, WorkflowErrorType details) {
    super(409, message);
    this.code = code;
    this.details = details;
  }

  public int getCode() {
    return code;
  }

  /**
   * True when no constructor supplied details, so callers can check before using getDetails.
   */
  public boolean hasNoDetails() {
    return details == null;
  }

  public WorkflowErrorType getDetails() {
    return details;
  }
}
