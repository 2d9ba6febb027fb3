package com.hubspot.content;

/**
 * Interface for classes that have a state that may be switched on and off.
 */

public interface Toggleable {
  /**
   * After disable or enable, isEnabled reports the new state.
   */
  void disable();
  void enable();
  boolean isEnabled();
}
