/*
 * Scope-group attributes plus an int id; ScopeGroup's builder requires the id, throwing
 * BuildException from build when unset.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import org.immutables.value.Value;

@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@Value.Immutable
@ImmutableStyle
public interface ScopeGroupSpec extends ScopeGroupAttributes {
  int getId();
}
