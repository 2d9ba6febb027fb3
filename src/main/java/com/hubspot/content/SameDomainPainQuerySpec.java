/*
 * Marks a value type whose Jackson serialization and deserialization both go through
 * SameDomainPainQuery, adding nothing to EmailEventDetails.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.immutables.value.Value;

@JsonSerialize(as = SameDomainPainQuery.class)
@JsonDeserialize(as = SameDomainPainQuery.class)
@Value.Immutable
@ImmutableStyle
public interface SameDomainPainQuerySpec extends EmailEventDetails
{}
