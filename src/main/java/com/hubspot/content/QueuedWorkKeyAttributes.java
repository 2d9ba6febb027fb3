/*
 * The ticket and attempt number that QueuedWorkKey stores as an immutable value.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface QueuedWorkKeyAttributes {
  Ticket getTicket();

  int getAttempt();
}
