/*
 * Contract for a version tracker that can also bump a key's version cluster-wide and be closed.
 */
package com.hubspot.content;

import java.io.Closeable;

public interface GloballyInvalidatingCache extends VersionTracker, Closeable {

  public static int DEFAULT_NUM_BUCKETS = 64;

  void invalidateGlobally(Object key) throws Exception;
}
