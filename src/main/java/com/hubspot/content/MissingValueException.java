/*
 * Checked exception that names a class and a key it has no value for; its text comes from
 * toString, because getMessage stays null.
 */
package com.hubspot.content;

public class MissingValueException extends Exception {
  private final Class clazz;
  private final Object key;

  public MissingValueException(Class clazz, Object key) {
    this.clazz = clazz;
    this.key = key;
  }

  @Override
  public String toString() {
    return String.format("%s does not contain a value for %s", clazz, key);
  }
}
