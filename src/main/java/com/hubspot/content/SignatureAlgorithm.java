/*
 * Maps the two CPS signature algorithms to their hyphenated JSON strings. Unlike the other value
 * enums here, fromValue is static, so it can be called without an instance.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Preconditions;

public enum SignatureAlgorithm {
  SHA_1("SHA-1"),
  SHA_256("SHA-256");

  private static final EnumIndex<String, SignatureAlgorithm> VALUE_LOOKUP = new EnumIndex<>(SignatureAlgorithm.class, SignatureAlgorithm::getValue);
  private final String value;

  SignatureAlgorithm(String value) {
    this.value = value;
  }

  @JsonCreator
  public static SignatureAlgorithm fromValue(String value) {
    // A string with no matching constant throws IllegalArgumentException; a match is fetched by a
    // second lookup.
    Preconditions.checkArgument(VALUE_LOOKUP.find(value).isPresent(), "SignatureAlgorithm for value %s not found", value);
    return VALUE_LOOKUP.find(value).get();
  }

  @JsonValue
  public String getValue() {
    return value;
  }
}
