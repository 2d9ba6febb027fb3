package com.hubspot.content;

import org.immutables.value.Value;

/**
 * A password hash header variant whose formatted header string is derived.
 * @see PasswordHash
 */
@Value.Immutable
@ImmutableStyle
public abstract class PasswordHashVariant extends HeaderBase {

  @Value.Derived
  @Override
  public String getFormattedHashHeaderString() {
    // Marked derived so the header string is computed once and stored per instance.
    return super.getFormattedHashHeaderString();
  }
}
