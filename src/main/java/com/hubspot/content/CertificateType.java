/*
 * Lists the certificate shapes an enrollment may request. getValue gives each one's lowercase,
 * hyphenated JSON form, and fromValue maps a string back through an EnumIndex keyed by those
 * forms.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Preconditions;

/**
 * Represents a type of SSL certificate.
 */
public enum CertificateType {
  SAN("san"),
  SINGLE("single"),
  WILDCARD("wildcard"),
  WILDCARD_SAN("wildcard-san"),
  THIRD_PARTY("third-party");

  private static final EnumIndex<String, CertificateType> VALUE_LOOKUP = new EnumIndex<>(CertificateType.class, CertificateType::getValue);
  private final String value;

  CertificateType(String value) {
    this.value = value;
  }

  @JsonCreator
  public CertificateType fromValue(String value) {
    // Rejects a string with no matching constant by throwing IllegalArgumentException; a match is
    // looked up again and returned.
    Preconditions.checkArgument(VALUE_LOOKUP.find(value).isPresent(), "CertificateType for value %s not found", value);
    return VALUE_LOOKUP.find(value).get();
  }

  @JsonValue
  public String getValue() {
    return value;
  }
}
