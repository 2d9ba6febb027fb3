/*
 * Keeps cache entries in a process-local HashMap behind the MemcachedCache interface, with an
 * on/off switch from Toggleable. Reads go through lookup, which checks the map and falls back to
 * the loader. Writes and deletes touch the map only while enabled. Map keys come from buildKey
 * over the prefix and the key string, so keys with equal key strings share one entry.
 */
package com.hubspot.content;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import net.spy.memcached.transcoders.Transcoder;

public class InMemoryCache<K extends CacheKey, T> extends MemcachedCache<K, T> implements Toggleable {
  private String prefix;
  private final Loader<? super K, T> loader;
  /**
   * This class removes entries only in deleteAsync; nothing here expires or evicts them.
   */
  private HashMap<String,T> cache;
  private boolean enabled = true;
  
  protected InMemoryCache(MemcachedClientProvider clientProvider, String prefix,
      Transcoder<T> transcoder, Value2<Expiration> expiration,
      Loader<? super K, T> loader) {
    super(clientProvider, prefix, transcoder, expiration, loader, false, FixedValue.of(0), FixedValue.of(0), false, Cacheables.<K>alwaysCacheable());
    this.prefix = prefix;
    this.loader = loader;
    this.cache = new HashMap<>();
  }
    
  @Override
  public void disable() {
    this.enabled = false;
  }

  @Override
  public void enable() {
    this.enabled = true;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }
  
  private T lookup(K key, boolean populate) {
    if (!enabled) {
      // While disabled, every read goes straight to the loader, and the map is neither read nor
      // written.
      return loader.load(key);
    }

    T item = getCached(key);

    // A null from the map counts as a miss, so a stored null is never served. A null load result
    // is not stored either, so the next read loads again.
    if (item == null) {
      item = loader.load(key);

      // peek passes populate=false, so it loads on a miss without storing; getOrLoad stores.
      if (item != null && populate) {
        putCached(key, item);
      }
    }

    return item;
  }

  @Override
  public T getOrLoad(K key) {
    return lookup(key, true);
  }

  @Override
  public T peek(K key) {
    return lookup(key, false);
  }
  
  @Override
  public Future<Boolean> setAsync(final K key, final T value) {
    final boolean result;
    if (enabled) {
      putCached(key, value);
      result = true;
    } else {
      result = false;
    }
    // The future is already complete and holds true if the value was stored or false when
    // disabled; cancel returns false.
    return new Future<Boolean>() {
      @Override
      public boolean cancel(boolean mayInterruptIfRunning) { return false; }
      @Override
      public boolean isCancelled() { return false; }
      @Override
      public boolean isDone() { return true; }
      @Override
      public Boolean get() throws InterruptedException, ExecutionException {
        return result;
      }
      @Override
      public Boolean get(long timeout, TimeUnit unit)
          throws InterruptedException, ExecutionException, TimeoutException {
        return result;
      }
    };
  }
  
  @Override
  public boolean trySet(final K key, final T value) {
    if (enabled) {
      putCached(key, value);
      return true;
    }
    
    return false;
  }

  @Override
  public Future<Boolean> deleteAsync(K key) {
    if (enabled) {
      String buildKey = buildKey(prefix, key.getKeyString());
      cache.remove(buildKey);
    }
    
    // The future holds true even when disabled and nothing was removed.
    return CompletableFuture.completedFuture(true);
  }
  
  private T getCached(K key) {
    String keyString = buildKey(prefix, key.getKeyString());
    
    return cache.get(keyString);
  }
  
  private void putCached(K key, T value) {
    String keyString = buildKey(prefix, key.getKeyString());
    cache.put(keyString, value);
  }
}
