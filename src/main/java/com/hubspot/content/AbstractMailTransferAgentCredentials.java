/*
 * Declares an immutable credentials value made of a username, a password and the mail transfer
 * agent they belong to.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractMailTransferAgentCredentials {
  public abstract String getUsername();
  public abstract String getPassword();
  public abstract MailTransferAgent getMailTransferAgent();
}
