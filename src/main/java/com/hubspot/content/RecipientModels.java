package com.hubspot.content;

/**
 * Recipient models of email stats queries.
 */
public final class RecipientModels {

  private RecipientModels() {
  }

  /**
   * A recipient that a StatsQuery includes or excludes.
   */
  public interface EmailRecipient {
  }
}
