/*
 * Address2 made of a required country code and an optional postal code, with no geographic point.
 * Jackson builds it through the annotated constructor and omits empty fields when writing.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.seventeen.common.base.Objects;
import com.neovisionaries.i18n.CountryCode;

import java.util.Optional;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@VisibleForTesting
public class SimplePostalAddress implements Address2 {
  private final CountryCode countryCode;
  private final String postalCode;

  @JsonCreator
  public SimplePostalAddress(
      @JsonProperty("countryCode") CountryCode countryCode,
      @JsonProperty("postalCode") String postalCode) {
    // A null country fails at construction with NullPointerException, so getCountryCode never
    // returns null; postalCode may be null.
    this.countryCode = Preconditions.checkNotNull(countryCode, "countryCode");
    this.postalCode = postalCode;
  }

  @Override
  public CountryCode getCountryCode() {
    return countryCode;
  }

  @Override
  public String getPostalCode() {
    return postalCode;
  }

  @Override
  public Optional<GeoPoint2> getGeoPoint() {
    // Always empty; this type carries no coordinates.
    return Optional.empty();
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(countryCode, postalCode);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj instanceof SimplePostalAddress) {
      final SimplePostalAddress other = (SimplePostalAddress) obj;
      // CountryCode is an enum, so == is enough; Objects.equal treats two null postal codes as
      // equal.
      return this.countryCode == other.countryCode && Objects.equal(this.postalCode, other.postalCode);
    }

    return false;
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("country", countryCode)
        .add("postalCode", postalCode)
        .toString();
  }
}
