/*
 * Row sink that can be flushed and closed; each write call returns a boolean result.
 */
package com.hubspot.content;

import java.io.Closeable;
import java.io.Flushable;
import java.util.List;

public interface RowWriter extends Closeable, Flushable {
  boolean write(Object... objects);
  boolean writeAll(List<Object> objects);
}
