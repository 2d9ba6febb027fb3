/*
 * Static helpers that read a long, int or timestamp by name from a map of property values. A
 * shared default value stands in when the name is absent, so these never return null.
 */
package com.hubspot.content;

import java.util.Map;

import javax.validation.constraints.NotNull;

public class PropertyValues {

  /**
   * Shared fallback with an empty value and timestamp 0.
   */
  private final static PropertyProtos.PropertyValue defaultValue = PropertyProtos.PropertyValue.newBuilder().setValue("").setTimestamp(0L).build();

  // Never return null values
  @NotNull
  public static Long getLongValue(Map<String, PropertyProtos.PropertyValue> properties, String propertyName) {
    return StringFeatureUtils.parseLongOrZero(properties.getOrDefault(propertyName, defaultValue).getValue());
  }

  @NotNull
  public static Long getTimestamp2(Map<String, PropertyProtos.PropertyValue> properties, String propertyName) {
    // A missing property yields timestamp 0.
    return properties.getOrDefault(propertyName, defaultValue).getTimestamp();
  }

  // Never return null values
  @NotNull
  public static Integer getIntValue(Map<String, PropertyProtos.PropertyValue> properties, String propertyName) {
    return StringFeatureUtils.parseIntOrZero(properties.getOrDefault(propertyName, defaultValue).getValue());
  }
}
