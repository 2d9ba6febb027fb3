/*
 * Keeps a lowercased copy of an injected name set so that lookups ignore letter case.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.Serializable;
import java.util.Set;

/**
 * A set to lookup fields with in a case-insensitive fashion.
 */
public class CaseInsensitiveSet implements Serializable {
  private final Set<String> lowercaseNames;

  @Inject
  public CaseInsensitiveSet(@LowercaseNames Set<String> lowercaseNames) {
    // Stored names are lowercased here and keys are lowercased in containsIgnoreCase, so "City"
    // matches a stored "CITY".
    this.lowercaseNames = lowercaseNames
        .stream()
        .map(String::toLowerCase)
        .collect(CollectionUtils2.toImmutableSet());
  }

  public boolean containsIgnoreCase(String key) {
    return lowercaseNames.contains(key.toLowerCase());
  }
}
