/*
 * Contract for objects that produce a T when build() is called.
 */
package com.hubspot.content;

public interface Buildable<T> {
  public T build();
}
