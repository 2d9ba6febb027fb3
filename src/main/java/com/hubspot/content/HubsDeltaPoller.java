/*
 * Polls the hubs2 delta endpoint every five seconds on a scheduled executor and tells registered
 * listeners which hubs and hub settings changed. Each poll posts the offsets returned by the
 * previous one, so each response covers only changes since then. The offsets advance only after
 * every listener has been notified. Listeners register through the add methods, and close stops
 * polling and drops them.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.io.Closeable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class HubsDeltaPoller extends HubApiClient implements Closeable {

  private static final Logger LOG = LoggerFactory.getLogger(HubsDeltaPoller.class);

  /**
   * Offsets for the next delta request; starts empty and is replaced with the response's
   * next-request value after each complete poll.
   */
  private final AtomicReference<SyncOffsets> generation = new AtomicReference<>(SyncOffsets.empty());
  /**
   * Concurrent sets, so listeners can be added from other threads while a poll is running.
   */
  private final Set<HubInvalidationListener> hubListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
  private final Set<HubSettingsInvalidationListener> settingsListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

  private final ScheduledExecutorService executor;
  private final Future<?> refreshTask;

  @Inject
  public HubsDeltaPoller(
    @Named("hubs2") NioHttpClient httpClient,
    @Named("private.hubapi.url") Value2<String> baseUrl,
    @Named("hubs-generation-refresh") ScheduledExecutorService executor
  ) {
    super(httpClient, baseUrl);

    this.executor = executor;

    // Runs with no initial delay. Catching Throwable keeps the schedule alive, since an exception
    // escaping a fixed-rate task cancels all its later runs.
    this.refreshTask = executor.scheduleAtFixedRate(
      () -> {
        try {
          refresh();
        } catch (Throwable t) {
          LOG.warn("Error invalidating hubs caches", t);
        }
      },
      0,
      5,
      TimeUnit.SECONDS
    );
  }

  public void addHubListener(HubInvalidationListener listener) {
    hubListeners.add(listener);
  }

  public void addSettingsListener(HubSettingsInvalidationListener listener) {
    settingsListeners.add(listener);
  }

  @Override
  public void close() {
    try {
      hubListeners.clear();
      settingsListeners.clear();
      refreshTask.cancel(true);
    } finally {
      // In finally, so the executor is shut down even if clearing or cancelling throws.
      executor.shutdown();
    }
  }

  private void refresh() throws Exception {
    // Blocks the scheduler thread until the response arrives. A failed request or a non-success
    // status throws from here and leaves the offsets unchanged, so the same range is requested
    // again on the next run.
    SyncResponse response = fetchDelta(generation.get()).get();

    // Copies give each pass a fixed snapshot of listeners. If any listener throws, later listeners
    // and the offset update are skipped, so the delta is fetched again next time.
    new HashSet<>(hubListeners).forEach(l -> l.invalidateHubs(response.getChangedHubs()));
    new HashSet<>(settingsListeners).forEach(l -> l.invalidateHubSettings(response.getChangedSettings()));

    generation.set(response.getNextRequest());
  }

  private CompletableFuture<SyncResponse> fetchDelta(SyncOffsets nextRequest) {
    return post("/delta", nextRequest)
      .thenApply(response -> parseOrThrow(response, SyncResponse.class));
  }
}
