/*
 * Unchecked exception for content failures; the config reader throws it for missing keys and
 * undecodable JSON.
 */
package com.hubspot.content;

public class ContentException3 extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public ContentException3(String message) {
    super(message);
  }

  public ContentException3(String message, Throwable cause) {
    super(message, cause);
  }
}
