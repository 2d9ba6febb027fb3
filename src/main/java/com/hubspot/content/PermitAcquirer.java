/*
 * Times permit acquisition through TicketClient with a metrics timer. Other methods first register
 * a ticket with TicketApi and only then acquire. The blocking variants call join, so failures
 * surface as CompletionException.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.yammer.metrics.Metrics;
import com.yammer.metrics.core.Timer;
import com.yammer.metrics.core.TimerContext;

import java.util.concurrent.CompletableFuture;

public class PermitAcquirer {

  @SuppressWarnings("deprecation")
  private final Timer permitTimer = Metrics.newTimer(PermitAcquirer.class, "permit");

  private final TicketApi ticketApi;
  private final TicketClient ticketClient;

  @Inject
  public PermitAcquirer(TicketApi ticketApi, TicketClient ticketClient) {
    this.ticketApi = ticketApi;
    this.ticketClient = ticketClient;
  }

  @Deprecated
  public CompletableFuture<Long> acquire(final Ticket ticket) {
    // The context is stopped whether the future succeeds or fails, so failed acquisitions are timed
    // too.
    final TimerContext context = permitTimer.time();

    return ticketClient.acquirePermit(ticket)
        .whenComplete(
            (result, error) -> context.stop()
        );
  }

  @Deprecated
  public long acquireBlocking(final Ticket ticket) {
    return acquire(ticket).join();
  }

  @SuppressWarnings("deprecation")
  public CompletableFuture<Long> acquireAfterRegister(TicketType ticketType) {
    // thenCompose starts acquisition only after registration completes successfully; a failed
    // registration fails the returned future and no permit is requested.
    return ticketApi.register(ticketType)
        .thenCompose(x -> acquire(ticketType));
  }

  @SuppressWarnings("deprecation")
  public long acquireAfterRegisterBlocking(TicketType ticketType) {
    // A registration failure is thrown here from join, before any permit is requested.
    ticketApi.register(ticketType).join();
    return acquireBlocking(ticketType);
  }
}
