/*
 * Supplies the mail transfer agent credentials to use for a given partition number.
 */
package com.hubspot.content;

public interface CredentialsSource {
  MailTransferAgentCredentials getCredentials(int partition);
}
