package com.hubspot.content;

/**
 * Thrown when an unpublished HubDB table is read without a user: the table exists, but only users
 * may see it before it is published.
 */
public class TableNotPublishedException extends RuntimeException {

  public TableNotPublishedException(String message) {
    super(message);
  }
}
