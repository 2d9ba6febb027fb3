/*
 * Provides one shared stream that is always at its end: each read returns -1 and available reports
 * 0.
 */
package com.hubspot.content;

import java.io.InputStream;

public final class EmptyInputStream extends InputStream {
  private static final InputStream INSTANCE = new EmptyInputStream();

  private EmptyInputStream() {
  }

  public static InputStream getInstance() {
    return INSTANCE;
  }

  @Override
  public int read() {
    return -1;
  }

  @Override
  public int available() {
    return 0;
  }
}
