/*
 * Contract for objects that can report a source string.
 */
package com.hubspot.content;

public interface Sourced {
  public String getSource();
}
