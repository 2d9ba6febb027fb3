/*
 * Interface for a postal address with a country code, a postal code and an optional geo point. The
 * Jackson annotations write the concrete class into the JSON, ignore unknown fields and leave out
 * nulls.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.neovisionaries.i18n.CountryCode;

import java.util.Optional;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface Address2 {
  CountryCode getCountryCode();

  String getPostalCode();

  Optional<GeoPoint2> getGeoPoint();
}
