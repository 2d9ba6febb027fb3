package com.hubspot.content;

import com.google.common.base.Throwables;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.spy.memcached.MemcachedClientIF;
import net.spy.memcached.transcoders.Transcoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A read-through cache in memcached. Values are stored under the prefix and the key string of
 * their key, wrapped by a MarkerAwareTranscoder so that a key that the loader did not find can be
 * remembered (when null caching is on) and a key that another client is loading can be marked as
 * locked.
 *
 * With read-through locking on, a miss first stores the lock marker for `timeout` milliseconds;
 * a client that finds the marker re-reads every `backoff` milliseconds until the value appears or
 * the timeout has passed, and only then loads the value itself. With locking off every miss loads
 * at once.
 *
 * A failed memcached read counts as a miss; the loaded value is then returned but not written.
 * A cache built disabled never touches memcached: every lookup loads, and writes store nothing.
 */
public class MemcachedCache<K extends CacheKey, T> {

  private static final Logger LOG = LoggerFactory.getLogger(MemcachedCache.class);

  private final MemcachedClientProvider clientProvider;
  private final String prefix;
  private final MarkerAwareTranscoder<T> valueTranscoder;
  private final Value2<Expiration> expiration;
  private final Loader<? super K, T> loader;
  private final boolean readThrough;
  private final Value2<Integer> backoff;
  private final Value2<Integer> timeout;
  private final boolean cacheNulls;
  private final Cacheables.CacheablePredicate<?> cacheable;
  private final boolean enabled;

  /**
   * @param backoff milliseconds between two reads while another client holds the lock
   * @param timeout milliseconds that a lock is held, and that a client waits for it
   */
  protected MemcachedCache(MemcachedClientProvider clientProvider, String prefix,
                           Transcoder<T> transcoder, Value2<Expiration> expiration,
                           Loader<? super K, T> loader, boolean readThrough,
                           Value2<Integer> backoff, Value2<Integer> timeout,
                           boolean cacheNulls, Cacheables.CacheablePredicate<?> cacheable) {
    this(clientProvider, prefix, transcoder, expiration, loader, readThrough, backoff, timeout, cacheNulls, cacheable, true);
  }

  protected MemcachedCache(MemcachedClientProvider clientProvider, String prefix,
                           Transcoder<T> transcoder, Value2<Expiration> expiration,
                           Loader<? super K, T> loader, boolean readThrough,
                           Value2<Integer> backoff, Value2<Integer> timeout,
                           boolean cacheNulls, Cacheables.CacheablePredicate<?> cacheable, boolean enabled) {
    this.clientProvider = clientProvider;
    this.prefix = prefix;
    this.valueTranscoder = new MarkerAwareTranscoder<>(transcoder, cacheNulls);
    this.expiration = expiration;
    this.loader = loader;
    this.readThrough = readThrough;
    this.backoff = backoff;
    this.timeout = timeout;
    this.cacheNulls = cacheNulls;
    this.cacheable = cacheable;
    this.enabled = enabled;
  }

  protected boolean isCacheEnabled() {
    return enabled;
  }

  public String getPrefix() {
    return prefix;
  }

  protected MemcachedClientIF getClient() {
    return clientProvider.getClient();
  }

  protected Transcoder<CacheResult<T>> getValueTranscoder() {
    return valueTranscoder;
  }

  protected String buildKey(String prefix, String keyString) {
    return prefix + ":" + keyString;
  }

  @SuppressWarnings("unchecked")
  protected boolean isCacheable(T value) {
    return value != null && ((Cacheables.CacheablePredicate<Object>) cacheable).isCacheable(value);
  }

  /**
   * Same as getOrLoad.
   */
  public T get(K key) {
    return getOrLoad(key);
  }

  /**
   * The cached value, or the loaded one on a miss, which is then stored. Null when the key is
   * remembered as not found or the loader finds nothing.
   */
  public T getOrLoad(K key) {
    return lookup(key, PopulateMode.ENABLED);
  }

  /**
   * The cached value, or the loaded one on a miss, which is not stored.
   */
  public T peek(K key) {
    return lookup(key, PopulateMode.DISABLED);
  }

  public Future<Boolean> setAsync(K key, T value) {
    if (!enabled) {
      return CompletableFuture.completedFuture(false);
    }
    return getClient().set(buildKey(prefix, key.getKeyString()), expirationTime(), CacheResult.of(value), valueTranscoder);
  }

  /**
   * Stores the value and waits for memcached to answer; false when it could not be stored.
   */
  public boolean trySet(K key, T value) {
    try {
      return setAsync(key, value).get();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    } catch (ExecutionException | RuntimeException e) {
      LOG.warn("In set, {} for key={}", Throwables.getRootCause(e).getMessage(), key.getKeyString());
      return false;
    }
  }

  public Future<Boolean> deleteAsync(K key) {
    if (!enabled) {
      return CompletableFuture.completedFuture(true);
    }
    return getClient().delete(buildKey(prefix, key.getKeyString()));
  }

  /**
   * Writes a loaded value. A null value is written as the not-found marker when null caching is
   * on, and not at all otherwise.
   */
  protected void cacheValue(K key, T value) {
    if (!enabled || (value == null && !cacheNulls)) {
      return;
    }
    CacheResult<T> result = value == null ? CacheResult.<T>notFoundMarker() : CacheResult.of(value);
    try {
      getClient().set(buildKey(prefix, key.getKeyString()), expirationTime(), result, valueTranscoder);
    } catch (RuntimeException e) {
      LOG.warn("In set, {} for key={}", Throwables.getRootCause(e).getMessage(), key.getKeyString());
    }
  }

  private T lookup(K key, PopulateMode populateMode) {
    if (!enabled) {
      return loader.load(key);
    }
    String cacheKey = buildKey(prefix, key.getKeyString());
    CacheResult<T> cached = read(cacheKey);
    if (cached == null) {
      // The cache could not be read: load, and leave memcached alone.
      return loader.load(key);
    }
    if (cached.isPresentOrNotFound()) {
      return cached.getValue();
    }

    boolean populate = populateMode == PopulateMode.ENABLED;
    // Wait when another client holds the lock, or took it between the read and the add.
    if (readThrough && populate && (cached.isLocked() || !lock(cacheKey))) {
      CacheResult<T> waited = waitForValue(cacheKey);
      if (waited != null && waited.isPresentOrNotFound()) {
        return waited.getValue();
      }
    }

    T value = loader.load(key);
    if (populate) {
      if (value == null || isCacheable(value)) {
        cacheValue(key, value);
      } else if (readThrough) {
        // The value is not stored, so the lock is lifted for the next reader.
        getClient().delete(cacheKey);
      }
    }
    return value;
  }

  /**
   * Null when memcached could not be read.
   */
  private CacheResult<T> read(String cacheKey) {
    try {
      CacheResult<T> result = getClient().get(cacheKey, valueTranscoder);
      return result == null ? CacheResult.<T>absent() : result;
    } catch (RuntimeException e) {
      LOG.warn("In get, {} for key={}", Throwables.getRootCause(e).getMessage(), cacheKey);
      return null;
    }
  }

  private boolean lock(String cacheKey) {
    try {
      int lockSeconds = (int) Math.max(1, TimeUnit.MILLISECONDS.toSeconds(timeout.or(0)));
      return getClient().add(cacheKey, lockSeconds, CacheResult.<T>lockedMarker(), valueTranscoder).get();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    } catch (ExecutionException | RuntimeException e) {
      LOG.warn("In lock, {} for key={}", Throwables.getRootCause(e).getMessage(), cacheKey);
      return false;
    }
  }

  /**
   * Re-reads every backoff milliseconds until the lock is gone or the timeout has passed; the
   * last read is returned.
   */
  private CacheResult<T> waitForValue(String cacheKey) {
    long waitMillis = Math.max(1, backoff.or(0));
    long deadline = System.currentTimeMillis() + timeout.or(0);
    CacheResult<T> result = CacheResult.lockedMarker();
    while (result != null && result.isLocked() && System.currentTimeMillis() < deadline) {
      try {
        Thread.sleep(waitMillis);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return result;
      }
      result = read(cacheKey);
    }
    return result;
  }

  private int expirationTime() {
    return expiration.get().toExpirationTime();
  }
}
