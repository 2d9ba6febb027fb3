/*
 * TraceLog with tracing always on that keeps each formatted message in arrival order and turns the
 * messages into numbered response headers.
 */
package com.hubspot.content;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ListTraceLog implements TraceLog {

  private final List<String> messages = new ArrayList<>();

  @Override
  public boolean isTraceEnabled() {
    return true;
  }

  @Override
  public void trace(String format, Object... args) {
    messages.add(String.format(format, args));
  }

  @Override
  public Map<String, String> getTraceHeaders() {
    Map<String, String> headers = new LinkedHashMap<>();
    //enforce consistent zero padded header names to sort appropriately
    for (int i = 0; i < messages.size(); i++) {
      // Index 7 gives X-HS-Trace-007; past 999 the number simply grows wider.
      headers.put(String.format("X-HS-Trace-%03d", i), messages.get(i));
    }
    return headers;
  }
}
