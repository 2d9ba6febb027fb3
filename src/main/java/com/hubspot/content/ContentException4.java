/*
 * A checked exception carrying a message, a cause, or both; callers must catch or declare it.
 */
package com.hubspot.content;

public class ContentException4 extends Exception {
  private static final long serialVersionUID = -1219262335729891920L;

  public ContentException4(String message) {
    super(message);
  }

  public ContentException4(Throwable cause) {
    super(cause);
  }

  public ContentException4(String message, Throwable cause) {
    super(message, cause);
  }

}
