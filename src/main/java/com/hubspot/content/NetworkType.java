/*
 * Pairs each CPS network type with its JSON string. getValue writes the string, and fromValue
 * finds the constant for a string in the EnumIndex built from those values.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Preconditions;

/**
 * Represents the network type of a CPS network configuration.
 */
public enum NetworkType {
  STANDARD_WORLDWIDE("standard-worldwide"),
  WORLDWIDE("worldwide");


  private static final EnumIndex<String, NetworkType> VALUE_LOOKUP = new EnumIndex<>(NetworkType.class, NetworkType::getValue);
  private final String value;

  NetworkType(String value) {
    this.value = value;
  }

  @JsonCreator
  public NetworkType fromValue(String value) {
    // A string with no match throws IllegalArgumentException from the check; otherwise the lookup
    // runs again to fetch the match.
    Preconditions.checkArgument(VALUE_LOOKUP.find(value).isPresent(), "NetworkType for value %s not found", value);
    return VALUE_LOOKUP.find(value).get();
  }

  @JsonValue
  public String getValue() {
    return value;
  }
}
