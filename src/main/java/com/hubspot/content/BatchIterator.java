package com.hubspot.content;

import java.util.Collection;
import java.util.Iterator;

/**
 * Each iteration yields one batch, whose messages are then completed through the tracker methods.
 */
public interface BatchIterator<T, V extends Collection<T>> extends CompletionTracker<T>, Iterator<V>{

  /**
   * Force shutdown of the stream processing.
   */
  public void shutdown();

}
