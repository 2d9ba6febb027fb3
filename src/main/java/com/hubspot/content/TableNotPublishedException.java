package com.hubspot.content;

/**
 * Thrown when an unpublished HubDB table is read without a user: the table exists, but only users
 * may see it before it is published.
 */
public class TableNotPublishedException extends HttpStatusException {

  /**
   * This is the standard HTTP 403 Forbidden status.
   */
  public static final int STATUS_CODE = 403;

  public TableNotPublishedException(String message) {
    super(STATUS_CODE, message, null);
  }
}
