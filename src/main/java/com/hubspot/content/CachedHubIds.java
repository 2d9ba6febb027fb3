/*
 * Keeps an in-memory set of hub ids returned by one query, filled once in the constructor and then
 * every 10 minutes by a daemon scheduler. `containsHub` reads whichever set was stored last, with
 * no locking. A failed fetch stores an empty set, and an empty set makes `containsHub` answer with
 * `includeWhenEmpty` for every hub. The two static factories return Guice providers that get
 * `HubLimitsService` by field injection and build an instance per `get()` call.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.inject.Inject;
import com.google.inject.Provider;

import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CachedHubIds {

  private static final Logger LOG = LoggerFactory.getLogger(CachedHubIds.class);

  private final HubLimitsService hubFetcher;
  private final HubProtos.HubQuery query;
  /**
   * The whole set is swapped atomically, so readers see either the old set or the new one, never a
   * half-filled one.
   */
  private final AtomicReference<TIntSet> hubIds;
  private final boolean includeWhenEmpty;

  @VisibleForTesting
  CachedHubIds(HubLimitsService hubFetcher, HubProtos.HubQuery hubQuery, boolean includeWhenEmpty) {
    this.hubFetcher = hubFetcher;
    this.query = hubQuery;
    this.hubIds = new AtomicReference<>();
    this.includeWhenEmpty = includeWhenEmpty;

    // Each instance gets its own single-thread scheduler; the first scheduled refresh runs 10
    // minutes after construction.
    Executors.newScheduledThreadPool(1, ThreadFactories.newDaemonThreadFactory("cached-hubs-query-refresher-"))
        .scheduleAtFixedRate(this::updateCache, 10, 10, TimeUnit.MINUTES);

    // The immediate fill keeps `hubIds` non-null before `containsHub` can run; without it,
    // `ids.isEmpty()` would throw.
    updateCache();
  }

  public void updateCache() {
    List<Integer> ids;
    try {
      ids = hubFetcher.idsForQuery(query);
    } catch (Exception e) {
      LOG.error("Error retrieving hubs for query: " + query, e);
      // On failure, the previous set is replaced by an empty one rather than kept.
      ids = Collections.emptyList();
    }

    hubIds.set(new TIntHashSet(ids));
  }

  public static Provider<CachedHubIds> forPortal(AccessLevel portal, boolean includeWhenEmpty) {
    return new Provider<CachedHubIds>() {

      @Inject
      HubLimitsService hubFetcher;

      @Override
      public CachedHubIds get() {
        // The query is built on each `get()`: active hubs scoped to the portal's id.
        HubProtos.HubQuery query = HubProtos.HubQuery.newBuilder().setActive(true).setScopeId(portal.getId()).build();
        return new CachedHubIds(hubFetcher, query, includeWhenEmpty);
      }
    };
  }

  public static Provider<CachedHubIds> forQuery(HubProtos.HubQuery query, boolean includeWhenEmpty) {
    return new Provider<CachedHubIds>() {

      @Inject
      HubLimitsService hubFetcher;

      @Override
      public CachedHubIds get() {
        return new CachedHubIds(hubFetcher, query, includeWhenEmpty);
      }
    };
  }

  public boolean containsHub(int hubId) {
    TIntSet ids = hubIds.get();
    // Example: the query fails or returns no rows and `includeWhenEmpty` is true, so
    // `containsHub(42)` and every other id return true.
    if (ids.isEmpty()) {
      return includeWhenEmpty;
    }
    return ids.contains(hubId);
  }

}
