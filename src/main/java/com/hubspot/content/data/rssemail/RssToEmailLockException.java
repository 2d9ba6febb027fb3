/*
 * Thrown by lock when the conditional update does not lock exactly one row.
 */
package com.hubspot.content.data.rssemail;

public class RssToEmailLockException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public RssToEmailLockException(String message) {
    super(message);
  }
}
