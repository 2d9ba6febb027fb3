package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * The in-memory caching paths of CacheFactory3. The local cache keeps a fetched value for
 * the duration read live from "<token>.memory.expiry.millis" and refetches on the caller's thread.
 */
public class LocalCacheTest {
  private static final String EXPIRY = "inventory.memory.expiry.millis";

  private final ConfigSource config = new ConfigSource(ImmutableMap.of(EXPIRY, "60000"));
  private final CacheFactory3<?> factory = new CacheFactory3<>("inventory", config, null, null, false);

  /** Answers "v1", "v2", ... one a fetch, or fails while failing is set. */
  private static class CountingSource implements ValueSource<String> {
    final AtomicInteger fetches = new AtomicInteger();
    final AtomicInteger invalidations = new AtomicInteger();
    volatile boolean failing;

    @Override
    public String get() {
      int fetch = fetches.incrementAndGet();
      if (failing) {
        throw new IllegalStateException("backend down");
      }
      return "v" + fetch;
    }

    @Override
    public void invalidate() {
      invalidations.incrementAndGet();
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private ValueSource<String> local(ValueSource<String> source, boolean async) {
    return ((CacheFactory3) factory).wrapWithLocalCache(source, async);
  }

  private void expireNow() throws InterruptedException {
    config.setProperty(EXPIRY, "0");
    Thread.sleep(5);
  }

  @Test
  public void aValueIsKeptForTheConfiguredTimeThenFetchedAgain() throws Exception {
    CountingSource source = new CountingSource();
    ValueSource<String> cache = local(source, false);
    assertEquals("v1", cache.get());
    assertEquals("v1", cache.get());
    assertEquals(1, source.fetches.get());

    // The expiry is read on every get, so a changed setting applies to the value already held.
    expireNow();
    assertEquals("v2", cache.get());
  }

  @Test
  public void invalidateDropsTheHeldValueAndPassesOn() {
    CountingSource source = new CountingSource();
    ValueSource<String> cache = local(source, false);
    assertEquals("v1", cache.get());
    cache.invalidate();
    assertEquals(1, source.invalidations.get());
    assertEquals("v2", cache.get());
  }

  @Test
  public void aFailedRefreshServesTheLastGoodValueAndWaitsAFullPeriod() throws Exception {
    CountingSource source = new CountingSource();
    ValueSource<String> cache = local(source, false);
    assertEquals("v1", cache.get());

    source.failing = true;
    expireNow();
    assertEquals("v1", cache.get());
    assertEquals(2, source.fetches.get());

    // The failed attempt counts as a refresh, so within the period the source is not asked again.
    config.setProperty(EXPIRY, "60000");
    assertEquals("v1", cache.get());
    assertEquals(2, source.fetches.get());
  }

  @Test
  public void aFirstFetchThatFailsIsThrown() {
    CountingSource source = new CountingSource();
    source.failing = true;
    try {
      local(source, false).get();
      fail("with no value held, a failed fetch has nothing to fall back to");
    } catch (RuntimeException expected) {
      assertEquals("backend down", expected.getCause().getMessage());
    }
  }
}
