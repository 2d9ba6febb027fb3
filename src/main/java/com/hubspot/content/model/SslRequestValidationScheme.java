/*
 * Lists the certificate validation schemes, serialized as numeric ids, and groups them into
 * immutable sets of related schemes.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

public enum SslRequestValidationScheme {
  GEOTRUST_ORG_VALIDATION(0),
  LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE(1),
  LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE(2),
  LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE_WORKAROUND(3);

  private int id;

  /**
   * The WORKAROUND scheme is in AKAMAI_RESPONSE_SCHEMES but not in DV_SCHEMES, and
   * GEOTRUST_ORG_VALIDATION is in none of the sets.
   */
  public static final Set<SslRequestValidationScheme> CUSTOMER_RESPONSE_SCHEMES = ImmutableSet.of(
      LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE
  );

  public static final Set<SslRequestValidationScheme> AKAMAI_RESPONSE_SCHEMES = ImmutableSet.of(
      LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE_WORKAROUND,
      LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE
  );

  public static final Set<SslRequestValidationScheme> DV_SCHEMES = ImmutableSet.of(
    LETS_ENCRYPT_DV_WITH_AKAMAI_RESPONSE,
    LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE
  );

  SslRequestValidationScheme(int id) {
    this.id = id;
  }

  @JsonCreator
  public static SslRequestValidationScheme fromId(int id) {
    // Indexes values() by id, so ids must match declaration order; an id outside 0..3 throws
    // ArrayIndexOutOfBoundsException.
    return SslRequestValidationScheme.values()[id];
  }

  @JsonValue
  public int getId() {
    return id;
  }
}
