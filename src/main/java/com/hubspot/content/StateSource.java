package com.hubspot.content;

/**
 * Provides a way to determine the current state of configuration and metadata used
 * to build a value that might be cached.
 */
public interface StateSource {
  /**
   * The key returned should be equal (in the sense of
   * {@link Object#equals(Object)}) to previously returned
   * keys if the state has not changed.
   * @return the current state key
   */
  public String getStateKey();
}
