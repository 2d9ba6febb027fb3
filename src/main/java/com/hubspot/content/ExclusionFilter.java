package com.hubspot.content;

import com.google.inject.Inject;

import java.io.Serializable;
import java.util.Set;

/**
 * A filter that determines if a property name or property value has been excluded.
 */
public class ExclusionFilter implements Serializable {
  private final Set<String> excludedNames;
  private final Set<String> excludedValues;

  @Inject
  public ExclusionFilter(
      @ExcludedNames Set<String> excludedNames,
      @ExcludedValues Set<String> excludedValues) {
    // Both sets are lower-cased here, and each check lower-cases its argument. That makes
    // exclusion case-insensitive: "Email" matches an excluded "email". Null input throws
    // NullPointerException.
    this.excludedNames = excludedNames.stream()
        .map(String::toLowerCase)
        .collect(CollectionUtils2.toImmutableSet());
    this.excludedValues = excludedValues.stream()
        .map(String::toLowerCase)
        .collect(CollectionUtils2.toImmutableSet());
  }

  /**
   * Whether a property name has been explicitly excluded by the caller
   */
  public boolean isExcludedName(String name) {
    return excludedNames.contains(name.toLowerCase());
  }

  /**
   * Whether a property value is on the exclusion list
   */
  public boolean isExcludedValue(String value) {
    return excludedValues.contains(value.toLowerCase());
  }

  /**
   * Whether a part of a feature has been explicitly excluded by the caller
   */
  public boolean isExcluded(String part) {
    // The part is checked against both sets. A string excluded only as a name is therefore still
    // excluded when it appears as a value, and the other way round.
    return isExcludedName(part) || isExcludedValue(part);
  }
}
