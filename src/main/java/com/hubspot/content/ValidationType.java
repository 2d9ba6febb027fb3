/*
 * Lists the validation levels dv, ev, ov and third-party. getValue gives each constant's string,
 * and fromValue maps a string back through the EnumIndex.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Preconditions;

/**
 * Represents the type of validation associated with an SSL certificate.
 */
public enum ValidationType {
  DV("dv"),
  EV("ev"),
  OV("ov"),
  THIRD_PARTY("third-party");

  private static final EnumIndex<String, ValidationType> VALUE_LOOKUP = new EnumIndex<>(ValidationType.class, ValidationType::getValue);
  private final String value;

  ValidationType(String value) {
    this.value = value;
  }

  @JsonCreator
  public ValidationType fromValue(String value) {
    // A string with no match throws IllegalArgumentException naming it; a match is looked up again
    // and returned.
    Preconditions.checkArgument(VALUE_LOOKUP.find(value).isPresent(), "ValidationType for value %s not found", value);
    return VALUE_LOOKUP.find(value).get();
  }

  @JsonValue
  public String getValue() {
    return value;
  }
}
