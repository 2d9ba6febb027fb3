package com.hubspot.content;

import java.util.Collection;

/**
 * A message leaves tracking through complete, completeAll, clear or take. Completing it again only
 * logs an error and marks a meter.
 */
public interface CompletionTracker<T> {
  
  /**
   * Completes every tracked message and stops tracking them.
   */
  public void clear();

  /**
   * Marks a message returned by iterating on the parent
   * {@link BatchIterator} as processed.
   *
   * @param data a message that has finished processing.
   */
  public void complete(T data);

  /**
   * Marks each message of the collection, as returned by iterating on
   * the parent {@link BatchIterator}, as processed.
   *
   * @param datas the set of data that has finished processing.
   */
  public void completeAll(Collection<T> datas);

  /**
   * Take a tracked message from the tracked list without completing it.
   * Hand it to {@link #release(TrackedMessage)} once it is done.
   */
  public TrackedMessage take(T data);

  /**
   * Complete a tracked message taken earlier; {@code null} is ignored.
   */
  public void release(TrackedMessage trackedMessage);
}
