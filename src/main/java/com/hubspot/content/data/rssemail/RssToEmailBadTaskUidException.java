/*
 * Thrown by lock when the requested task queue uid does not match the object's.
 */
package com.hubspot.content.data.rssemail;

public class RssToEmailBadTaskUidException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public RssToEmailBadTaskUidException(String message) {
    super(message);
  }
}
