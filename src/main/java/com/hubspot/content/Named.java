package com.hubspot.content;

/**
 * A value that has a name.
 */
public interface Named {
  /**
   * This is the single accessor the builders read when copying a name from another object.
   */
  String getName();
}
