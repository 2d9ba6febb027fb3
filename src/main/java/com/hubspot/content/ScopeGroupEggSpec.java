/*
 * Scope-group attributes without an id, built as ScopeGroupEgg; underscore naming maps
 * shortDescription to short_description in JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import org.immutables.value.Value;

@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@Value.Immutable
@ImmutableStyle
public interface ScopeGroupEggSpec extends ScopeGroupAttributes {
}
