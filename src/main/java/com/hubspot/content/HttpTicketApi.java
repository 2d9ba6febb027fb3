/*
 * Talks to the tickets HTTP service: register creates a ticket remotely, and requestPermits posts
 * a request for an amount of permits and parses the reply into a PermitPool. Both methods turn a
 * non-success response into an IllegalStateException inside the returned future. The registered
 * set is shared across threads and holds each ticket whose creation has started or succeeded.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.yammer.metrics.annotation.Timed;

import java.io.Closeable;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

@Singleton
public class HttpTicketApi implements TicketApi, Closeable {
  private final ApiClient httpClient;
  private final Set<Ticket> registered;

  @Inject
  public HttpTicketApi(ApiFactory factory) {
    this.httpClient = factory
        .forApi("ticketsv2", "tickets/v2")
        .build();

    this.registered = ConcurrentHashMap.newKeySet();
  }

  /**
   * Creates the ticket with the service once; a failed creation is attempted again on the next call.
   */
  @Override
  public CompletableFuture<Void> register(Ticket ticket) {
    // Set.add returns false when the ticket is already present, so only the first caller since the
    // last failure posts; a later caller gets an already completed future, even while that post is
    // still running.
    if (registered.add(ticket)) {
      return httpClient.post(
          ApiRequest.builder().subPath("ticket-admin/create/" + ticket.getName())
              .putQueryParam("ignoreCreated", "true")
              .build()
      ).<Void>thenApply(response -> {
        Preconditions.checkState(response.isSuccess(), "Invalid response from Tickets API: %s", response.toString(true));
        return null;
      }).whenComplete((result, exception) -> {
        // Removing the ticket on any failure, including a failed success check, lets the next
        // register call post again.
        if (exception != null) {
          registered.remove(ticket);
        }
      });
    } else {
      return CompletableFuture.completedFuture(null);
    }
  }

  @Timed
  @Override
  public CompletableFuture<PermitPool> requestPermits(Ticket ticket, long requestedPermits) {
    return httpClient.post(ApiRequest.builder().subPath("tickets/" + ticket.getName()).putQueryParam("amount", requestedPermits + "").build())
        .thenApply(response -> {
          Preconditions.checkState(response.isSuccess(), "Invalid response from Tickets API: %s", response.toString(true));
          return response.getAs(PermitPool.class);
        });
  }

  @Override
  public void close() throws IOException {
    httpClient.close();
  }
}
