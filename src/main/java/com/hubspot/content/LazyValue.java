/*
 * Yields a LoadedValue on demand and reports whether it is initialized.
 */
package com.hubspot.content;

public interface LazyValue {
  LoadedValue get();

  boolean isInitialized();
}
