package com.hubspot.content;

import com.google.inject.servlet.GuiceFilter;

/**
 * Guice filter that tells whether the current thread runs inside a request context.
 */
public class RequestContextFilter2 extends GuiceFilter {
  /**
   * True only while this thread is inside a request handled by GuiceFilter.
   */
  public static boolean hasRequestContext() {
    return localContext.get() != null;
  }
}
