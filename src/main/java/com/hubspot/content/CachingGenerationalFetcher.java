/*
 * Adds generational keys to the single-value caching fetcher. Each get() reads the current
 * generation from a GenerationCounter and looks up "<generation>|<name>", so bumping the
 * generation in invalidate() makes older entries unreachable. When the generation equals the one
 * last fetched from the backing fetcher, the in-memory copy is returned without reading the store.
 * With lockBackingFetch set, a miss first tries to take a lock in the store so that one caller
 * runs the backing fetch, and callers that lose fall back to the last generation recorded as
 * written.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CachingGenerationalFetcher<ValueType> extends AbstractCachingFetcher<ValueType> {
  private static final Logger LOG = LoggerFactory.getLogger(CachingGenerationalFetcher.class);
  public static class Builder<ValueType> extends AbstractCachingFetcher.Builder<ValueType> {
    /**
     * 86400 seconds, one day, replacing the parent builder's 300-second default.
     */
    private static final int DEFAULT_TTL_SECONDS = 86400;

    protected boolean lockBackingFetch;

    public Builder() {
      this.expiry = new FixedIntegerDuration(DEFAULT_TTL_SECONDS);
      this.lockBackingFetch = false;
    }

    @Deprecated
    public Builder<ValueType> setLockBackingFetch(boolean lock) {
      this.lockBackingFetch = lock;
      return this;
    }

    @Override
    public AbstractCachingFetcher<ValueType> build() {
      return new CachingGenerationalFetcher<>(this);
    }

  }

  protected final GenerationCounter generation;
  protected final MemcachedLongCache generationStore;
  /**
   * Generation of the value held in inMemoryValue. It starts at 0 and is set only after a
   * successful backing fetch.
   */
  protected volatile long cachedGeneration;
  protected final boolean lockBackingFetch;

  protected CachingGenerationalFetcher(Builder<ValueType> builder) {
    super(builder);
    this.lockBackingFetch = builder.lockBackingFetch;
    this.generation = new GenerationCounter(keyFactory, name);
    this.generationStore = new MemcachedLongCache(keyFactory.getClient());
    this.cachedGeneration = 0;
  }

  public long getGeneration() {
    return generation.currentGeneration();
  }

  public String getKey() {
    // Reads the generation again, so the result can differ from a key built earlier if the
    // generation was bumped in between.
    return keyFactory.buildKey(String.format("%d|%s", getGeneration(), name));
  }

  @Override
  public ValueType get() {
    long generation;
    try {
      generation = getGeneration();
    } catch (RuntimeException re) {
      return fallbackOnError(re, String.format("Problem assembling generational memcache key! (name=%s)", name));
    }

    // This matches only after this instance fetched from the backing fetcher at this generation.
    // Store hits never set cachedGeneration, so those calls keep reading the store.
    if (generation == cachedGeneration) {
      return inMemoryValue.get();
    }

    // For example, generation 170000000000000 and name foo give "170000000000000|foo" before the
    // key factory is applied.
    String key = keyFactory.buildKey(String.format("%d|%s", generation, name));
    Optional<ValueType> val;
    try {
      val = cacheStore.findValue(key);
    } catch (RuntimeException e) {
      return fallbackOnError(e, String.format("Problem getting value from memcached (name=%s, key=%s)!", name, key));
    }

    if (!val.isPresent()) {
      ValueType fetchedValue;
      try {
        if (!lockBackingFetch) {
          LOG.debug(String.format("falling through to underlying fetcher since %d generation missing (name=%s, key=%s)", generation, name, key));
          fetchedValue = backingFetcher.get();
        } else {
          try {
            // add succeeds only when the lock key is absent, so one caller at a time takes the
            // lock; the 60-second expiry lets the lock lapse by itself.
            Boolean locked = keyFactory.getClient().add(keyFactory.buildKey("gates-inventory-lock"), 60, "locked").get();
            if (locked) {
              LOG.debug("locked for backing fetch");
              fetchedValue = backingFetcher.get();
              keyFactory.getClient().delete(keyFactory.buildKey("gates-inventory-lock"));
            } else {
              Optional<Long> lastPutGeneration = generationStore.findValue(keyFactory.buildKey("gates-last-generation"));
              if (lastPutGeneration.isPresent()) {
                // The lock was lost. If the in-memory copy is at least as new as the last
                // generation recorded as written, it is returned; otherwise that generation's
                // entry is read from the store.
                if (cachedGeneration >= lastPutGeneration.get()) {
                  LOG.info("failed lock for backing fetch -- returning last known good fetch already in memory");
                  return inMemoryValue.get();
                } else {
                  LOG.info("failed lock for backing fetch -- returning last known good fetch from memcached");
                  String key2 = keyFactory.buildKey(String.format("%d|%s", lastPutGeneration.get(), name));
                  return cacheStore.findValue(key2).get();
                }
              } else {
                LOG.info("failed lock for backing fetch, and last known good fetch unknown-- returning backing fetch anyhow");
                // No generation has been recorded, so there is nothing to fall back to and this
                // caller fetches as well.
                fetchedValue = backingFetcher.get();
              }

            }
          } catch (ExecutionException ee) {
            // Checked exceptions from the lock's future are wrapped so the outer catch sends them
            // to rethrowUnlessFallback.
            throw new RuntimeException(ee);
          } catch (InterruptedException ie) {
            throw new RuntimeException(ie);
          }
        }
      } catch (RuntimeException re) {
        return rethrowUnlessFallback(re, String.format("Problem fetching value from the backing store! (name=%s)!", name));
      }

      inMemoryValue = Optional.of(fetchedValue);
      // Recording the generation lets later calls at the same generation skip the store entirely.
      cachedGeneration = generation;

      if (writeToCache) {
        try {
          cacheStore.replaceValue(key, fetchedValue, expiry.getSeconds());
        } catch (RuntimeException e) {
          LOG.warn(String.format("Problem adding value to memcached (key=%s)!  Ignoring and moving on.", key), e);
        }
        if (lockBackingFetch) {
          // The last written generation is recorded only in lock mode with writes enabled, and it
          // is stored with expiry 0.
          generationStore.putValue(keyFactory.buildKey("gates-last-generation"), generation, 0);
        }
      }
      val = Optional.of(fetchedValue);
    }
    return val.get();
  }

  /**
   * Invalidates the backing fetcher and bumps the generation, whether or not this fetcher writes to
   * the cache, so that previously cached entries and the in-memory copy are no longer read.
   */
  @Override
  public void invalidate() {
    backingFetcher.invalidate();
    generation.invalidate();
  }

  public GenerationCounter getGenerationCounter() {
    return generation;
  }
}
