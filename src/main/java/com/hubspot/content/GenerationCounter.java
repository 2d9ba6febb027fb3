package com.hubspot.content;

import com.google.common.base.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A ValueSource that goes out to memcached to fetch and lazily set "generations"
 * associated with a given name.
 *
 * Generational caching essentially stores cache values in the form generation:key -> value,
 * where you'd simply bump the generation whenever you wanted to invalidate the key.
 *
 * This utility is a simple building block that handles the logic of really keeping track of those generations.
 */
public class GenerationCounter implements ValueSource {
  private static final Logger LOG = LoggerFactory.getLogger(GenerationCounter.class);

  private final MemcachedKeyBuilder keyFactory;
  private final String name;
  private final MemcachedLongCache counterStore;

  /**
   * name the name of the generation to vary for
   */
  public GenerationCounter(MemcachedKeyBuilder keyFactory, String name) {
    super();
    this.keyFactory = keyFactory;
    this.name = name;
    this.counterStore = new MemcachedLongCache(keyFactory.getClient());
  }

  public String getKey(){
    return keyFactory.buildKey(name + "-generation");
  }

  /**
   * Bumps the generation in memcache; a failure is logged and leaves the current generation in place.
   */
  @Override
  public void invalidate() {
    final String key = getKey();
    try {
      // Bumping changes every key built from the generation, so all entries cached under the old
      // one stop being read.
      counterStore.incr(key, 1, nowGeneration());
    } catch (RuntimeException e) {
      LOG.warn(String.format("Failed to bump generation (key=%s).  This means the cache is now stale til the next successful bump", key), e);
    }
  }

  public Long currentGeneration() {
    final String key = getKey();
    Optional<Long> val = counterStore.findValue(key);
    if(val.isPresent()) {
      return val.get();
    } else {
      long newVal = nowGeneration();
      // Seeded lazily with no expiry. Two callers racing here may each seed a value, and the last
      // put wins.
      counterStore.putValue(key, newVal, 0);
      return newVal;
    }
  }

  private long nowGeneration() {
    // Grows by 100 per millisecond, e.g. 1000 ms gives 100000. A reseed after the counter is lost
    // is larger than the old one as long as fewer than 100 bumps per elapsed millisecond happened
    // since the old seed.
    return System.currentTimeMillis() * 100L;
  }

  @Override
  public Object get() {
    return currentGeneration();
  }

}
