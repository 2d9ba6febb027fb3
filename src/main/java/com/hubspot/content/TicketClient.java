/*
 * Hands out permit numbers for tickets from local per-ticket pools that are topped up through
 * TicketApi. acquirePermit waits briefly for the first background refresh, then takes from the
 * local pool. When that pool is empty it fetches more with retries, and as a last step asks for a
 * single permit. Fetches for the same ticket and attempt are shared through inFlight. A scheduled
 * refresh tops up each cached pool by the shortfall TicketUsageTracker reports.
 */
package com.hubspot.content;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.common.annotations.VisibleForTesting;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import nettyfourone.io.netty.util.HashedWheelTimer;

@Singleton
public class TicketClient implements Closeable {

  /**
   * Keyed by ticket and attempt number so callers on the same attempt share one request; each
   * entry is removed after its future completes.
   */
  private final ConcurrentMap<QueuedWorkKeyAttributes, CompletableFuture<PermitPool>> inFlight = new ConcurrentHashMap<>();
  private final ExecutorService removalExecutor;
  private final ScheduledExecutorService refreshScheduler;
  private final TicketApi ticketApi;
  private final Cache<Ticket, PermitPool> localPools;
  private final TicketUsageTracker poolStore;
  private final TicketUsagePersistence workQueue;
  private final AsyncRetryer<Long> retryExecutor;
  private final HashedWheelTimer wheelTimer;
  /**
   * Counted down after the first refreshPools pass that finishes without throwing; acquirePermit
   * waits on it.
   */
  private final CountDownLatch initialized = new CountDownLatch(1);

  @Inject
  public TicketClient(
      ConfigSource configSource,
      TicketApi ticketApi,
      TicketUsagePersistence.Factory ticketUsagePersistenceFactory,
      @Named("tickets.client.upstream.fetch.attempts") Value2<Integer> maxAttemptsCount
  ) {
    this(ticketApi, new TicketUsageTracker(configSource, "client"), ticketUsagePersistenceFactory, maxAttemptsCount);
  }

  @VisibleForTesting
  /* test hook */ TicketClient(
      TicketApi ticketApi, TicketUsageTracker ticketUsageTracker,
      TicketUsagePersistence.Factory ticketUsagePersistenceFactory,
      Value2<Integer> maxAttemptsCount
  ) {
    this.ticketApi = ticketApi;
    this.poolStore = ticketUsageTracker;
    this.workQueue = ticketUsagePersistenceFactory.create(poolStore);
    this.refreshScheduler = Executors.newSingleThreadScheduledExecutor(ThreadFactories.newDaemonThreadFactory("tickets-client-updater"));
    this.wheelTimer = new HashedWheelTimer(ThreadFactories.newDaemonThreadFactory("tickets-hwt"));

    // The wait and stop strategies share this supplier, so a change in the configured attempt
    // count reaches both within a minute.
    final Supplier<Integer> maxAttempts = Suppliers2.memoizeWithExpiration(
        maxAttemptsCount::get, // memo to avoid continuous reads
        1, TimeUnit.MINUTES
    );
    this.retryExecutor = AsyncRetryerBuilder.<Long>newBuilder(wheelTimer)
        .withWaitStrategy(DynamicWaitStrategies.decayingWait(maxAttempts, () -> 1_000L, TimeUnit.MILLISECONDS))   // based on a wait of 1 second
        .withStopStrategy(DynamicStopStrategies.stopAfterAttempts(maxAttempts))                                   // stop after the configured number of attempts
        .retryIfException()                                                                                       // retry whenever a fetch fails
        .build();

    // restore persisted usage in the background
    workQueue.startRestoreAsync();
    // if ticket has not been accessed for 30 minutes, drop it
    this.localPools = Caffeine.newBuilder()
        .expireAfterAccess(30, TimeUnit.MINUTES)
        .build();

    // refresh local tickets in the background
    refreshScheduler.scheduleAtFixedRate(UncaughtHandlingRunnable.wrap(this::refreshPools), 1, 60, TimeUnit.SECONDS);
    // One thread runs the inFlight removals, away from the thread that completes a fetch.
    removalExecutor = Executors.newFixedThreadPool(1, ThreadFactories.newDaemonThreadFactory("clientticketpool-remove-work"));
  }

  public CompletableFuture<Long> acquirePermit(final Ticket ticket) {
    // wait for a permit pool to arrive before trying to acquire permits
    try {
      // If five seconds pass, acquisition goes on anyway; only an interruption ends here, as a
      // failed future.
      initialized.await(5, TimeUnit.SECONDS);
    } catch (Exception ex) {
      return CompletableFutures.failed(ex);
    }

    // short circuit if the local pool for the ticket still has a permit
    final Optional<Long> nextId = localPoolFor(ticket).tryAcquireOne();
    if (nextId.isPresent()) {
      return CompletableFuture.completedFuture(nextId.get());
    }

    // fetch more permits into the local pool with retries, and request one directly if that fails
    final AtomicInteger attemptCounter = new AtomicInteger();
    return CompletableFutures.composeHandled(
        retryExecutor.execute(() -> fetchWithAttempt(ticket, attemptCounter)),
        (permit, ex) -> {
          if (ex == null) {
            return CompletableFuture.completedFuture(permit);
          }
          // Once the retries are used up, one permit is requested directly, bypassing the local
          // pool.
          return fetchRemotePermit(ticket);
        }
    );
  }

  private CompletableFuture<Long> fetchRemotePermit(Ticket ticket) {
    return ticketApi
        .requestPermits(ticket, 1)
        .thenApply(pool -> {
          Optional<Long> fetchedPermit = pool.tryAcquireOne();
          if (fetchedPermit.isPresent()) {
            return fetchedPermit.get();
          } else {
            throw new NoPermitException();
          }
        });
  }

  private CompletableFuture<Long> fetchWithAttempt(Ticket ticket, AtomicInteger counter) {
    // 0-indexed, e.g. attempt 0 is the first
    final int attemptNumber = counter.getAndIncrement();
    // The request amount is 1 plus permitsToFetch(ticket, 0); if that reports 99, 100 permits are
    // asked for. The reply is absorbed into the cached pool that all callers draw from.
    final QueuedWorkKey key = QueuedWorkKey.builder()
        .setTicket(ticket)
        .setAttempt(attemptNumber)
        .build();
    // concurrent callers of the same attempt share one fetch
    final CompletableFuture<PermitPool> fetch = inFlight.computeIfAbsent(key, k -> ticketApi.requestPermits(ticket, 1 + poolStore.permitsToFetch(ticket, 0))
        .thenApply(more -> {
          final PermitPool ticketPool = localPoolFor(ticket);
          ticketPool.absorb(more);
          return ticketPool;
        }));
    // drop the shared fetch once it has completed
    fetch.whenCompleteAsync((v, ex) -> inFlight.remove(key, fetch), removalExecutor);
    // Callers sharing a fetch each take from the refilled pool; if others took the permits first,
    // this caller gets NoPermitException and the retryer may try again.
    return fetch.thenApply(poolToConsume -> {
      final Optional<Long> fetchedPermit = poolToConsume.tryAcquireOne();
      if (fetchedPermit.isPresent()) {
        return fetchedPermit.get();
      } else {
        throw new NoPermitException();
      }
    });
  }

  private void refreshPools() {
    ArrayList<CompletableFuture<Void>> absorbFuturesThreads = new ArrayList<>();
    for (Map.Entry<Ticket, PermitPool> entry : localPools.asMap().entrySet()) {
      // The pool's current size lets the tracker compute the shortfall; if it returns 40, forty
      // permits are requested and absorbed into that ticket's pool.
      final long ticketsLagging = poolStore.permitsToFetch(entry.getKey(), entry.getValue().size());
      // if the local pool falls short, fetch that many and add them to the local pool
      if (ticketsLagging > 0) {
        absorbFuturesThreads.add(
            ticketApi.requestPermits(entry.getKey(), ticketsLagging)
                .thenAccept(fetchedTickets -> localPoolFor(entry.getKey()).absorb(fetchedTickets))
        );
      }
    }
    try {
      // Waits up to a minute for all top-ups; a failure or timeout throws before countDown, so
      // only a pass that completed releases initialized.
      CompletableFutures.allOf(absorbFuturesThreads).get(1, TimeUnit.MINUTES);
    } catch (InterruptedException ex) {
      // Restores the interrupt flag before rethrowing so the scheduler thread can still see it.
      Thread.currentThread().interrupt();
      throw new RuntimeException(ex);
    } catch (Exception ex) {
      throw new RuntimeException("Failure to update local tickets pool.", ex);
    }
    initialized.countDown();
  }

  @Override
  public void close() throws IOException {
    try {
      // The nested finally blocks still shut down each later resource when an earlier close
      // throws.
      workQueue.close();
    } finally {
      try {
        refreshScheduler.shutdown();
      } finally {
        try {
          removalExecutor.shutdown();
        } finally {
          wheelTimer.stop();
        }
      }
    }
  }

  private PermitPool localPoolFor(Ticket ticket) {
    // Caffeine runs the mapping once per absent key, so concurrent first callers get the same pool
    // instance.
    return localPools.get(ticket, t -> new PermitPool(Collections.emptyList()));
  }

  // returns the value, or wraps the failure in a NoPermitException
  private Long unwrapOrThrow(Long value, Throwable ex) {
    if (ex == null) {
      return value;
    }
    throw new NoPermitException(ex);
  }
}
