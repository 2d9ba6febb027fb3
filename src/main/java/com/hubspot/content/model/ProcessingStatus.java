/*
 * Enumerates eleven processing states, from UNDEFINED through FORMATTING.
 */
package com.hubspot.content.model;

public enum ProcessingStatus
{
  UNDEFINED, PUBLISHED, PUBLISHED_OR_SCHEDULED, PUBLISHED_NO_CONTACTS, SCHEDULED, PROCESSING, PRE_PROCESSING, ERROR, CANCELED_FORCIBLY, COMPOSING, FORMATTING
}
