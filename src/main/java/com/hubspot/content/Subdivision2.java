/*
 * Immutable value type read from JSON via Jackson: snake_case keys map to country, subdivision
 * code and name, and any other keys are ignored.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.neovisionaries.i18n.CountryCode;

import org.immutables.value.Value;

@JsonIgnoreProperties(ignoreUnknown = true)
@ImmutableStyle
@Value.Immutable
public interface Subdivision2 {
  @JsonProperty("alpha_2_code") CountryCode getCountryCode();
  @JsonProperty("subdivision_code") String getCode();
  @JsonProperty("subdivision_name") String getName();
}
