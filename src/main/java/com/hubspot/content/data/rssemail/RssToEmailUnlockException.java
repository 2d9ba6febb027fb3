/*
 * Thrown by unlock when the conditional update does not unlock exactly one row.
 */
package com.hubspot.content.data.rssemail;

public class RssToEmailUnlockException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public RssToEmailUnlockException(String message) {
    super(message);
  }
}
