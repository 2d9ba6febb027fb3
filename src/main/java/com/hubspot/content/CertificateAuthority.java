/*
 * Maps each certificate authority constant to its lowercase JSON string. getValue writes that
 * string, and fromValue resolves an incoming string through the EnumIndex built over those values.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Preconditions;

/**
 * Represents valid certificate authority providers.
 */
public enum CertificateAuthority {
  GEOTRUST("geotrust"),
  SYMANTEC("symantec"),
  LETS_ENCRYPT("lets-encrypt"),
  THIRD_PARTY("third-party");

  private static final EnumIndex<String, CertificateAuthority> VALUE_LOOKUP = new EnumIndex<>(CertificateAuthority.class, CertificateAuthority::getValue);
  private final String value;

  CertificateAuthority(String value) {
    this.value = value;
  }

  @JsonCreator
  public CertificateAuthority fromValue(String value) {
    // A string with no matching constant fails this check with IllegalArgumentException naming the
    // value; otherwise the lookup runs a second time to return the match.
    Preconditions.checkArgument(VALUE_LOOKUP.find(value).isPresent(), "CertificateAuthority for value %s not found", value);
    return VALUE_LOOKUP.find(value).get();
  }

  @JsonValue
  public String getValue() {
    return value;
  }
}
