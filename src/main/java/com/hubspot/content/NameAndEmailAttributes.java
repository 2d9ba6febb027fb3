/*
 * An email address, required, with an optional name and an optional numeric user id.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable()
@ImmutableStyle
public interface NameAndEmailAttributes {
  public Optional<String> getName();

  public String getEmail();

  public Optional<Integer> getUserId();
}
