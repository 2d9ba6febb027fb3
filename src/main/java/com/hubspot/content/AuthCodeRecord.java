/*
 * Adds a code and expiry time to AuthCodeData, with snake-case JSON property names; AuthCode
 * implements it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import org.immutables.value.Value;

@ImmutableStyle
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@Value.Immutable
public interface AuthCodeRecord extends AuthCodeData {

  String getCode();

  long getExpiresAt();

}
