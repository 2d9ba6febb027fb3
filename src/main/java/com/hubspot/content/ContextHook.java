/*
 * Captures context as T, applies it returning V, which release later receives.
 */
package com.hubspot.content;

public interface ContextHook<T, V> {
  T capture(String type);

  V apply(String type, T context);

  default void release(String type, V v) {
  }
}
