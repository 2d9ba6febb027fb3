/*
 * Runs GenerationalQueryCache2 over a real memcached client talking to a text-protocol store
 * served inside the test. The backing query answers the query key plus a running load count, so
 * the number in each answer tells a stored result from a fresh load. GenerationService scopes
 * entries per portal: bumping one portal's generation forces a reload for that portal alone. The
 * cache and the generation service both read the client field through suppliers, so reassigning
 * the field inside a test changes the client they use.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import net.spy.memcached.MemcachedClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** The settings query cache through a memcached client, on a text-protocol store served inside the test. */
public class GenerationalQueryCacheTest {
  @Rule
  public final MemcachedTextStore memcached = new MemcachedTextStore();
  /**
   * Counts backing loads; a repeated number such as "a 1" means the second read came from
   * memcached.
   */
  private final AtomicInteger loads = new AtomicInteger();
  private MemcachedClient client;
  private GenerationService generations;
  private GenerationalQueryCache2 cache;

  @Before
  public void start() {
    client = memcached.client();
    // An empty cache prefix and memcache version "1" are the only settings the generation keys are
    // built from here.
    ConfigSource config = new ConfigSource(ImmutableMap.of("hubs.cache.prefix", "", "global.memcache.version", "1"));
    generations = new GenerationService(config, () -> client);
    QueryableCache<SettingsProtos.HubSettings, SettingsProtos.SettingsQuery> backing = new QueryableCache<SettingsProtos.HubSettings, SettingsProtos.SettingsQuery>() {
      public SettingsProtos.HubSettings query(SettingsProtos.SettingsQuery query) {
        return SettingsProtos.HubSettings.newBuilder().setMore(query.getKey() + " " + loads.incrementAndGet()).build();
      }

      public void invalidate(String... params) { }
    };
    // Entries live for 60 seconds, longer than any of these tests runs, so expiry never causes a
    // reload.
    cache = GenerationalQueryCache2.createWithExpirySeconds(new CacheFactory(() -> client), generations, backing, FixedValue.of(60));
  }

  @After
  public void stop() {
    client.shutdown();
  }

  private static SettingsProtos.SettingsQuery query(int portalId, String key) {
    return SettingsProtos.SettingsQuery.newBuilder().setPortalId(portalId).setKey(key).build();
  }

  @Test
  public void aResultIsKeptUntilItsHubsGenerationIsBumped() {
    assertEquals("a 1", cache.getLatest(query(42, "a")).getMore());
    assertEquals("a 1", cache.getLatest(query(42, "a")).getMore());
    assertEquals("a 2", cache.getLatest(query(43, "a")).getMore());
    // Invalidating portal 42's generation makes its old entry unreachable, so the next read is
    // load 3, while portal 43 still reads its stored "a 2".
    generations.fetchGeneration(Optional.of(42)).invalidate();
    assertEquals("a 3", cache.getLatest(query(42, "a")).getMore());
    assertEquals("a 2", cache.getLatest(query(43, "a")).getMore());
  }

  @Test
  public void skipCacheAndPeekLoadWithoutStoring() {
    // With skip-cache set, getLatest loads every time and stores nothing; get on a key never
    // stored also loads without storing (3, 4), and only the plain getLatest (5) writes an entry
    // that get then returns.
    SettingsProtos.SettingsQuery skip = query(42, "b").toBuilder().setSkipCache(true).build();
    assertEquals("b 1", cache.getLatest(skip).getMore());
    assertEquals("b 2", cache.getLatest(skip).getMore());
    assertEquals("b 3", cache.get(query(42, "b")).getMore());
    assertEquals("b 4", cache.get(query(42, "b")).getMore());
    assertEquals("b 5", cache.getLatest(query(42, "b")).getMore());
    assertEquals("b 5", cache.get(query(42, "b")).getMore());
  }

  @Test
  public void aStoreThatCannotBeReachedFallsBackToTheBackingQuery() {
    // The client is shut down and the store closed, then a fresh client on the dead store is put
    // in the field; the read still yields the backing result rather than an error.
    client.shutdown();
    memcached.close();
    client = memcached.client();
    assertEquals("c 1", cache.getLatest(query(42, "c")).getMore());
  }
}
