/*
 * Asynchronous remote operations: registering a ticket and requesting a number of its permits.
 * Guice binds this interface to HttpTicketApi by default.
 */
package com.hubspot.content;

import com.google.inject.ImplementedBy;

import java.util.concurrent.CompletableFuture;

@ImplementedBy(HttpTicketApi.class)
public interface TicketApi {

  CompletableFuture<Void> register(Ticket ticket);

  CompletableFuture<PermitPool> requestPermits(Ticket ticket, long requestedPermits);
}
