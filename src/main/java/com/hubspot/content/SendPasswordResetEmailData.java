/*
 * One password reset email request; Jackson writes and reads it as SendPasswordResetEmailRequest,
 * whose builder needs all five attributes set and non-null before build succeeds.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Collection;

import org.immutables.value.Value;

@JsonSerialize(as = com.hubspot.content.SendPasswordResetEmailRequest.class)
@JsonDeserialize(as = com.hubspot.content.SendPasswordResetEmailRequest.class)
@Value.Immutable
@ImmutableStyle
public interface SendPasswordResetEmailData
{
  com.hubspot.content.PasswordResetType getPasswordResetType();
  String getPasswordConfirmationUrl();
  String getEmail();
  String getFullName();
  /**
   * May be empty, but the builder rejects a null collection.
   */
  Collection<PasswordUsage> getPasswordUsages();

  enum PasswordUsage
  {
    HUBSPOT,
    SIDEKICK
  }
}
