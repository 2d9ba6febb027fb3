/*
 * TraceLog that reports tracing as disabled, drops every message and yields no headers; INSTANCE
 * is a shared ready-made instance.
 */
package com.hubspot.content;

import java.util.Collections;
import java.util.Map;

public class NoopTraceLog implements TraceLog {

  public static final NoopTraceLog INSTANCE = new NoopTraceLog();

  @Override
  public boolean isTraceEnabled() {
    return false;
  }

  @Override
  public void trace(String format, Object... args) {
    // Noop
  }

  @Override
  public Map<String, String> getTraceHeaders() {
    return Collections.emptyMap();
  }
}
