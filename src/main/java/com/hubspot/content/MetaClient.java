/*
 * Closeable source of meta snapshots that can also accept update listeners.
 */
package com.hubspot.content;

import java.io.Closeable;

public interface MetaClient extends Closeable {
  MetaSnapshot fetch() throws Exception;
  void addListener(MetaListener listener);
}
