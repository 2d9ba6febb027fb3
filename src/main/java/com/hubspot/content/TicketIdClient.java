package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Hands out the next id of a named ticket sequence (one a namespace), drawing permits through
 * TicketClient and waiting for the one it gets.
 */
@Singleton
public class TicketIdClient {
  private final TicketClient ticketClient;

  @Inject
  public TicketIdClient(TicketClient ticketClient) {
    this.ticketClient = ticketClient;
  }

  public long getNextTicketId(String ticketName) {
    return ticketClient.acquirePermit(new TicketName(ticketName)).join();
  }
}
