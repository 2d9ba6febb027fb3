/*
 * Serves one named value from a cache store placed in front of a backing ValueSource, and keeps
 * the last fetched copy in memory. get() builds the key from the name and reads the store. On a
 * miss it calls the backing fetcher, remembers the result in inMemoryValue and, when writeToCache
 * is set, writes it back using the expiry's seconds. A failed store read goes through
 * fallbackOnError and a failed backing fetch through rethrowUnlessFallback, and both prefer the
 * in-memory copy. The nested Builder collects the parts, and the constructor checks them before
 * any get() can run.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks memcached for values from the backingFetcher, then writes them back to
 * memcache for later requests. Memcache reads and backing fetches are done sequentially (in the same thread).
 *
 * If either memcache or the backingFetcher fail and an in memory backup was set, that
 * locally cached backup will be returned.  Otherwise a memcache failure falls through to the
 * backingFetcher, and a backingFetcher failure is rethrown.
 *
 * @param <ValueType> The type of the values fetched by the fetcher
 */
public class AbstractCachingFetcher<ValueType> implements ValueSource<ValueType> {
  private static final Logger LOG = LoggerFactory.getLogger(AbstractCachingFetcher.class);

  public static class Builder<ValueType> {
    /**
     * Expiry of 300 seconds, used unless setExpiry replaces it.
     */
    private static final int DEFAULT_TTL_SECONDS = 300;

    protected MemcachedKeyBuilder keyFactory;
    protected String name;
    protected ValueSource<ValueType> backingFetcher;
    protected ValueStore<ValueType> cacheStore;
    protected IntegerDuration expiry;
    /**
     * When false, a value fetched on a miss is still kept in memory but is not written back to the
     * store.
     */
    protected boolean writeToCache;

    public Builder() {
      this.expiry = new FixedIntegerDuration(DEFAULT_TTL_SECONDS);
      this.writeToCache = true;
    }

    public Builder<ValueType> setKeyFactory(MemcachedKeyBuilder keyFactory) {
      this.keyFactory = keyFactory;
      return this;
    }

    public Builder<ValueType> setName(String name) {
      this.name = name;
      return this;
    }

    public Builder<ValueType> setBackingFetcher(ValueSource<ValueType> backingFetcher) {
      this.backingFetcher = backingFetcher;
      return this;
    }

    public Builder<ValueType> setCacheStore(ValueStore<ValueType> cacheStore) {
      this.cacheStore = cacheStore;
      return this;
    }

    public Builder<ValueType> setExpiry(IntegerDuration expiry) {
      this.expiry = expiry;
      return this;
    }

    public Builder<ValueType> setWriteToCache(boolean writeToCache) {
      this.writeToCache = writeToCache;
      return this;
    }

    public AbstractCachingFetcher<ValueType> build() {
      return new AbstractCachingFetcher<>(this);
    }

  }

  protected final MemcachedKeyBuilder keyFactory;
  protected final String name;
  protected final ValueSource<ValueType> backingFetcher;
  protected final ValueStore<ValueType> cacheStore;
  protected final IntegerDuration expiry;
  protected final boolean writeToCache;
  /**
   * Absent until the first successful fetch on a miss, and cache hits never update it. It is
   * volatile so a copy set by one thread is seen by others calling get().
   */
  protected volatile Optional<ValueType> inMemoryValue;

  protected AbstractCachingFetcher(Builder<ValueType> builder) {
    Preconditions.checkNotNull(builder.keyFactory);
    // The name must not be blank, and it is trimmed so that " foo " and "foo" build the same key.
    Preconditions.checkArgument(!StringUtils.isBlank(builder.name));
    Preconditions.checkNotNull(builder.backingFetcher);
    Preconditions.checkNotNull(builder.cacheStore);
    Preconditions.checkNotNull(builder.expiry);

    this.keyFactory = builder.keyFactory;
    this.name = builder.name.trim();
    this.backingFetcher = builder.backingFetcher;
    this.cacheStore = builder.cacheStore;
    this.expiry = builder.expiry;
    this.writeToCache = builder.writeToCache;
    this.inMemoryValue = Optional.absent();
  }

  /**
   * Used when the store read fails. It returns the in-memory copy if there is one; otherwise it
   * calls the backing fetcher directly, lets that call's exceptions propagate, and neither
   * remembers the result nor writes it to the store.
   */
  protected ValueType fallbackOnError(RuntimeException re, String message) {
    if (inMemoryValue.isPresent()) {
      LOG.warn(message + "  Falling back to in memory backup.", re);
      return inMemoryValue.get();
    } else {
      LOG.warn(message + "  Attempting to fetch instead from backing store...", re);
      return backingFetcher.get();
    }
  }

  /**
   * Used when the backing fetch fails. It returns the in-memory copy if there is one; otherwise it
   * rethrows the original exception unchanged.
   */
  protected ValueType rethrowUnlessFallback(RuntimeException re, String message) {
    if (inMemoryValue.isPresent()) {
      LOG.warn(message + "  Falling back to in memory backup.", re);
      return inMemoryValue.get();
    } else {
      throw re;
    }
  }

  @Override
  public ValueType get() {
    // The key depends only on the name, so every call on this instance reads and writes the same
    // entry.
    String key = keyFactory.buildKey(name);
    Optional<ValueType> val;
    try {
      val = cacheStore.findValue(key);
    } catch (RuntimeException e) {
      return fallbackOnError(e, String.format("Problem getting value from memcached (name=%s, key=%s)!", name, key));
    }

    if (!val.isPresent()) {
      ValueType fetchedValue;
      try {
        fetchedValue = backingFetcher.get();
      } catch (RuntimeException re) {
        return rethrowUnlessFallback(re, String.format("Problem fetching value from the backing store! (name=%s)!", name));
      }
      // Remembered before the write-back, so the copy is available to later failures even if the
      // write below fails.
      inMemoryValue = Optional.of(fetchedValue);

      if (writeToCache) {
        try {
          cacheStore.replaceValue(key, fetchedValue, expiry.getSeconds());
        } catch (RuntimeException e) {
          // A failed write-back is only logged, and the fetched value is still returned.
          LOG.warn(String.format("Problem adding value to memcached (key=%s)!  Ignoring and moving on.", key), e);
        }
      }
      val = Optional.of(fetchedValue);
    }
    return val.get();
  }

  @Override
  public void invalidate() {
    // Only the backing fetcher is invalidated. The stored entry and the in-memory copy are
    // untouched, so later calls can still be served from the store until the entry expires.
    backingFetcher.invalidate();
  }
}
