/*
 * Fluent builder for BulkCache. Each with* method stores a setting through the parent builder's
 * setter and returns this same object cast to narrower key and value types, so the chain can
 * tighten its type parameters without copying. The parent setters are overridden to route through
 * the matching with* method, so a setting given under either name lands in the same place. build
 * reads back the client provider, prefix, expiration, null caching, cacheability and enabled flag
 * from the parent.
 */
package com.hubspot.content;

import java.util.concurrent.TimeUnit;

import net.spy.memcached.transcoders.Transcoder;

public class CacheBuilder2<K extends CacheKey, T> extends MemcachedCacheBuilder<K, T> {

  protected CacheBuilder2(MemcachedClientProvider clientProvider, String prefix) {
    super(clientProvider, prefix);
  }

  public <K1 extends K, T1 extends T> BulkCache<K1, T1> loader(BulkLoader<K1, T1> loader) {
    // Unchecked cast of this object; nothing checks that K1 and T1 match the keys and values used
    // later.
    @SuppressWarnings("unchecked")
    CacheBuilder2<K1, T1> self = self2();
    // Uses the parent's default transcoder for the value type.
    return self.build(self.getDefaultTranscoder(), loader);
  }

  public <K1 extends K, T1 extends T> BulkCache<K1, T1> build(Transcoder<T1> transcoder,
                                                              BulkLoader<K1, T1> loader) {
    @SuppressWarnings("unchecked")
    CacheBuilder2<K1, T1> self = self2();
    // Only expiration, null caching, cacheability and the enabled flag are passed on here. The
    // locking, refresh and expiry settings do not reach the BulkCache.
    return new BulkCache<>(self.getClientProvider(), self.getPrefix(), transcoder, self.getExpiration(), loader,
        self.isCacheNulls(), self.getCacheability(), self.isEnabled());
  }

  public <K1 extends K, T1 extends T> CacheBuilder2<K1, T1> withTimeout(Value2<Integer> timeSupplier, TimeUnit units) {
    // super. calls the parent's setter directly; plain setExpiration would hit the override below
    // and bounce between the two methods until the stack overflows.
    super.setExpiration(timeSupplier, units);
    return self2();
  }

  public <K1 extends K, T1 extends T> CacheBuilder2<K1, T1> withDuration(int time, TimeUnit units) {
    super.setExpirationFixed(time, units);
    return self2();
  }

  public <K1 extends K, T1 extends T> CacheBuilder2<K1, T1> withNullCaching(boolean cacheNulls) {
    super.setCacheNulls(cacheNulls);
    return self2();
  }

  public <K1 extends K, T1 extends T> CacheBuilder2<K1, T1> withCacheable(Cacheables.CacheablePredicate<T1> cacheability) {
    super.setCacheability(cacheability);
    return self2();
  }

  public <K1 extends K, T1 extends T> CacheBuilder2<K1, T1> withLocking(boolean readThrough) {
    super.setReadThrough(readThrough);
    return self2();
  }

  public <K1 extends K, T1 extends T> CacheBuilder2<K1, T1> withRefresh(Value2<Integer> backoff, TimeUnit units) {
    super.setBackoff(backoff, units);
    return self2();
  }

  public <K1 extends K, T1 extends T> CacheBuilder2<K1, T1> withExpiry(Value2<Integer> timeout, TimeUnit units) {
    super.setTimeout(timeout, units);
    return self2();
  }

  public <K1 extends K, T1 extends T> CacheBuilder2<K1, T1> withRefreshDuration(int backoff, TimeUnit units) {
    super.setBackoffFixed(backoff, units);
    return self2();
  }

  public <K1 extends K, T1 extends T> CacheBuilder2<K1, T1> withExpiryDuration(int timeout, TimeUnit units) {
    super.setTimeoutFixed(timeout, units);
    return self2();
  }

  /**
   * Overridden only to keep CacheBuilder2 as the return type so chaining can continue with with*
   * methods.
   */
  @Override
  public CacheBuilder2<K, T> enabled(boolean enabled) {
    super.enabled(enabled);
    return this;
  }

  @SuppressWarnings("unchecked")
  private <K1 extends K, T1 extends T>CacheBuilder2<K1, T1> self2() {
    return (CacheBuilder2<K1, T1>) this;
  }

  @SuppressWarnings("unchecked")
  @Override
  public MemcachedCacheBuilder setCacheability(Cacheables.CacheablePredicate cacheability) {
    // Casts to the predicate type T; the raw parameter lets callers of the parent signature pass
    // any predicate.
    return withCacheable((Cacheables.CacheablePredicate<T>)cacheability);
  }

  @Override
  public MemcachedCacheBuilder setCacheNulls(boolean cacheNulls) {
    return withNullCaching(cacheNulls);
  }

  @Override
  public MemcachedCacheBuilder setBackoffFixed(int backoff, TimeUnit units) {
    return withRefreshDuration(backoff, units);
  }

  @SuppressWarnings("unchecked")
  @Override
  public MemcachedCacheBuilder setBackoff(Value2 backoff, TimeUnit units) {
    // The raw Value2 is forwarded unchecked; its element type is assumed to be Integer.
    return withRefresh(backoff, units);
  }

  @Override
  public MemcachedCacheBuilder setTimeoutFixed(int timeout, TimeUnit units) {
    return withExpiryDuration(timeout, units);
  }

  @SuppressWarnings("unchecked")
  @Override
  public MemcachedCacheBuilder setTimeout(Value2 timeout, TimeUnit units) {
    return withExpiry(timeout, units);
  }

  @Override
  public MemcachedCacheBuilder setReadThrough(boolean readThrough) {
    return withLocking(readThrough);
  }

  @Override
  public MemcachedCacheBuilder setExpirationFixed(int time, TimeUnit units) {
   return withDuration(time, units);
  }

  @SuppressWarnings("unchecked")
  @Override
  public MemcachedCacheBuilder setExpiration(Value2 timeSupplier, TimeUnit units) {
    return withTimeout(timeSupplier, units);
  }

}
