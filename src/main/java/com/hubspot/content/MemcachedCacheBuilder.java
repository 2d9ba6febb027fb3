/*
 * Accumulates cache settings in mutable fields through chainable setters, then hands their current
 * values to a new MemcachedCache on build. Setters may be called in any order, and one builder can
 * build several caches; a later setter call reassigns a field, so it does not change caches
 * already built.
 */
package com.hubspot.content;

import java.util.concurrent.TimeUnit;

import net.spy.memcached.transcoders.SerializingTranscoder;
import net.spy.memcached.transcoders.Transcoder;

/**
 * Collects the settings of a MemcachedCache: expiration (default: never expire), null caching
 * (default off), cacheability (default: every value), and read-through locking (default off) with
 * its backoff and timeout, which the cache takes in milliseconds. A builder set disabled builds
 * caches that load every value and store nothing (default: enabled).
 */
public class MemcachedCacheBuilder<K extends CacheKey, T> {

  private final MemcachedClientProvider clientProvider;
  private final String prefix;

  private Value2<Expiration> expiration = FixedValue.of(Expiration.of(0, TimeUnit.SECONDS));
  private boolean cacheNulls = false;
  private Cacheables.CacheablePredicate<?> cacheability = Cacheables.alwaysCacheable();
  private boolean readThrough = false;
  /**
   * Zero for both: MemcachedCache raises a zero backoff to 1 ms between reads and a zero timeout
   * to a 1 second lock, and with a zero timeout it does not wait at all, since the deadline has
   * already passed.
   */
  private Value2<Integer> backoff = FixedValue.of(0);
  private Value2<Integer> timeout = FixedValue.of(0);
  private boolean enabled = true;

  public MemcachedCacheBuilder(MemcachedClientProvider clientProvider, String prefix) {
    this.clientProvider = clientProvider;
    this.prefix = prefix;
  }

  public MemcachedClientProvider getClientProvider() {
    return clientProvider;
  }

  public String getPrefix() {
    return prefix;
  }

  public Value2<Expiration> getExpiration() {
    return expiration;
  }

  public boolean isCacheNulls() {
    return cacheNulls;
  }

  @SuppressWarnings("unchecked")
  public Cacheables.CacheablePredicate<T> getCacheability() {
    // Unchecked cast: the stored predicate was accepted as CacheablePredicate<? extends T>, so it
    // is handed back typed as T with no runtime check.
    return (Cacheables.CacheablePredicate<T>) cacheability;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public MemcachedCacheBuilder<K, T> enabled(boolean enabled) {
    this.enabled = enabled;
    return this;
  }

  /**
   * Java serialization, as memcached clients do by default.
   */
  @SuppressWarnings("unchecked")
  public Transcoder<T> getDefaultTranscoder() {
    // The double cast is needed because SerializingTranscoder is a Transcoder<Object>, which Java
    // will not cast straight to Transcoder<T>.
    return (Transcoder<T>) (Transcoder<?>) new SerializingTranscoder();
  }

  public MemcachedCacheBuilder<K, T> setExpiration(Value2<Integer> time, TimeUnit units) {
    // Wraps the given Value2 so that its integer becomes an Expiration in the given unit; for
    // example, 30 with MINUTES gives Expiration.of(30, MINUTES).
    this.expiration = time.transform(value -> Expiration.of(value, units));
    return this;
  }

  public MemcachedCacheBuilder<K, T> setExpirationFixed(int time, TimeUnit units) {
    this.expiration = FixedValue.of(Expiration.of(time, units));
    return this;
  }

  public MemcachedCacheBuilder<K, T> setCacheNulls(boolean cacheNulls) {
    this.cacheNulls = cacheNulls;
    return this;
  }

  public MemcachedCacheBuilder<K, T> setCacheability(Cacheables.CacheablePredicate<? extends T> cacheability) {
    this.cacheability = cacheability;
    return this;
  }

  public MemcachedCacheBuilder<K, T> setReadThrough(boolean readThrough) {
    this.readThrough = readThrough;
    return this;
  }

  public MemcachedCacheBuilder<K, T> setBackoff(Value2<Integer> backoff, TimeUnit units) {
    // Converted to milliseconds and cast to int: 2 with SECONDS gives 2000, and a duration beyond
    // Integer.MAX_VALUE milliseconds, about 24.8 days, wraps on the cast.
    this.backoff = backoff.transform(value -> (int) units.toMillis(value));
    return this;
  }

  public MemcachedCacheBuilder<K, T> setBackoffFixed(int backoff, TimeUnit units) {
    this.backoff = FixedValue.of((int) units.toMillis(backoff));
    return this;
  }

  public MemcachedCacheBuilder<K, T> setTimeout(Value2<Integer> timeout, TimeUnit units) {
    // Timeout in milliseconds: 1500 with MILLISECONDS gives a 1 second lock, because toSeconds
    // rounds down, but a wait of up to 1500 ms.
    this.timeout = timeout.transform(value -> (int) units.toMillis(value));
    return this;
  }

  public MemcachedCacheBuilder<K, T> setTimeoutFixed(int timeout, TimeUnit units) {
    this.timeout = FixedValue.of((int) units.toMillis(timeout));
    return this;
  }

  /**
   * Same as buildWithTranscoder, with the default transcoder.
   */
  @SuppressWarnings("unchecked")
  public <K1 extends K, T1 extends T> MemcachedCache<K1, T1> build(Loader<K1, T1> loader) {
    return buildWithTranscoder((Transcoder<T1>) getDefaultTranscoder(), loader);
  }

  public <K1 extends K, T1 extends T> MemcachedCache<K1, T1> buildWithTranscoder(Transcoder<T1> transcoder,
                                                                                  Loader<K1, T1> loader) {
    return new MemcachedCache<>(clientProvider, prefix, transcoder, expiration, loader, readThrough, backoff,
        timeout, cacheNulls, cacheability, enabled);
  }
}
