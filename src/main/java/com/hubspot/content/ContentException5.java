/*
 * A checked exception, with or without a message, that callers must catch or declare.
 */
package com.hubspot.content;

public class ContentException5 extends Exception {

  private static final long serialVersionUID = 1L;

  public ContentException5(String message) {
    super(message);
  }

  public ContentException5() {}
}
