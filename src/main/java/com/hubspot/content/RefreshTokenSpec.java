/*
 * Adds a required token to the ClientHubUser fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import org.immutables.value.Value;

/**
 * Jackson property names use lower case with underscores, so hubId becomes hub_id.
 */
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@ImmutableStyle
@Value.Immutable
public interface RefreshTokenSpec extends ClientHubUser {
  String getToken();
}
