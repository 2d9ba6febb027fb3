/*
 * Attributes of a password reset record, implemented by PasswordReset.
 */
package com.hubspot.content;

import java.time.Instant;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface PasswordResetData
{
  int getUserId();
  String getToken();
  Instant getDateCreated();
  boolean isActive();
}
