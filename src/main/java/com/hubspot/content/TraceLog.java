/*
 * Collects trace messages for a request and exposes them as response headers.
 */
package com.hubspot.content;

import java.util.Map;

public interface TraceLog {

  boolean isTraceEnabled();

  void trace(String format, Object... args);

  Map<String, String> getTraceHeaders();
}
