/*
 * Read-through bulk cache over memcached: fetchAll reads all prefixed keys with one getBulk, keeps
 * stored values, and sends the rest to the BulkLoader in a single loadAll call. Loaded values, and
 * optionally null markers for keys still missing, are written back; getAll allows those writes,
 * while getAllUncached still reads memcached but never writes. Lookup errors are logged, not
 * thrown, and timeouts or unrecognized errors also turn off write-back for that call.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.spy.memcached.OperationTimeoutException;
import net.spy.memcached.transcoders.Transcoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A Cache that supports retrieving multiple keys together, so that it can do one batch get and then
 * load the missing data in bulk as well.
 */
public class BulkCache<K extends CacheKey, T> extends MemcachedCache<K, T> {

  private static final Logger LOG = LoggerFactory.getLogger(BulkCache.class);

  /**
   * Kept with its bulk type so fetchAll can call loadAll.
   */
  private final BulkLoader<K,T> loader2;
  private final boolean cacheMisses;

  protected BulkCache(MemcachedClientProvider clientProvider, String prefix,
                      Transcoder<T> transcoder, Value2<Expiration> expiration, BulkLoader<K, T> loader,
                      boolean cacheMisses, Cacheables.CacheablePredicate<T> cacheable) {
    this(clientProvider, prefix, transcoder, expiration, loader, cacheMisses, cacheable, true);
  }

  /**
   * A cache built disabled loads every batch from the loader and stores nothing.
   */
  protected BulkCache(MemcachedClientProvider clientProvider, String prefix,
                      Transcoder<T> transcoder, Value2<Expiration> expiration, BulkLoader<K, T> loader,
                      boolean cacheMisses, Cacheables.CacheablePredicate<T> cacheable, boolean enabled) {
    super(clientProvider, prefix, transcoder, expiration, loader, false, FixedValue.of(0), FixedValue.of(0), cacheMisses, cacheable, enabled);

    this.loader2 = loader;
    this.cacheMisses = cacheMisses;
  }

  public Map<K, T> getAll(Collection<K> keys) {
    return fetchAll(keys, PopulateMode.ENABLED);
  }

  public Map<K, T> getAllUncached(Collection<K> keys) {
    return fetchAll(keys, PopulateMode.DISABLED);
  }

  private Map<K, T> fetchAll(Collection<K> keys, PopulateMode populateMode) {
    // A disabled cache never touches memcached; the loader gets every key.
    if (!isCacheEnabled()) {
      return loader2.loadAll(keys);
    }
    Map<String, CacheResult<T>> dataMap = new HashMap<>();
    // Keys are indexed by their full memcached string, so input keys with equal key strings
    // collapse to one entry.
    Map<String, K> keyMap = prefixKeys(getPrefix(), keys);

    // Stays true after a ClassCastException or an IllegalArgumentException root cause, so those
    // calls still write back; a timeout or any other RuntimeException clears it.
    boolean noTimeout = true;
    try {
      dataMap = getClient().getBulk(keyMap.keySet(), getValueTranscoder());
    } catch (OperationTimeoutException ot) {
      String msg = Throwables.getRootCause(ot).getMessage();
      LOG.warn("Timeout in get: {} for keys={}", msg, keyMap.keySet());
      noTimeout = false;
    } catch (ClassCastException e) {
      LOG.warn("ClassCastException for return value in getMulti. Transcoder mixup/key collision?: {} for key={}", e.getMessage(), keyMap.keySet());
    } catch (RuntimeException e) {
      Throwable rootCause = Throwables.getRootCause(e);
      if (rootCause instanceof IllegalArgumentException) {
        LOG.warn("Transcoder mixup/key collision in getMulti?: {} for keys={}", rootCause.getMessage(), keyMap.keySet());
      } else {
        LOG.warn("In getMulti, {} for keys={}", rootCause.getMessage(), keyMap.keySet());
        noTimeout = false;
      }
    }
    Map<K, T> results = mergeResults(keyMap, dataMap);

    // Every returned entry counts in the size check, and keys behind locked markers are loaded too.
    // Duplicate input keys make the sizes differ, so loadAll may then receive an empty collection.
    Collection<K> uncached = findUncached(keyMap, dataMap);
    // Example: keys a, b, c with getBulk returning a value for a and a not-found marker for b
    // gives 2 entries against 3 keys and uncached = {c}; if c came back locked instead, the sizes
    // match but uncached = {c} still triggers a load.
    if (!(dataMap.keySet().size() == keys.size()) || !uncached.isEmpty()) {
      Map<K,T> loaded = loader2.loadAll(uncached);
      for (Map.Entry<K, T> entry : loaded.entrySet()) {
        // Null loaded values are neither returned nor cached one by one; they fall through to the
        // miss caching below.
        if (entry.getValue() != null) {
          results.put(entry.getKey(), entry.getValue());
          if (populateMode == PopulateMode.ENABLED && noTimeout && isCacheable(entry.getValue())) {
            cacheValue(entry.getKey(), entry.getValue());
          }
        }
      }
      if (populateMode == PopulateMode.ENABLED && noTimeout && cacheMisses) {
        // Computed over all input keys, so keys that memcached already held as not-found markers
        // get their marker written again.
        Sets.SetView<K> notFound = Sets.difference(Sets.newHashSet(keys), results.keySet());
        for (K key : notFound) {
          cacheValue(key, null);
        }
      }
    }
    return results;
  }

  protected Map<String, K> prefixKeys(String prefix, Collection<K> keys) {
    Map<String, K> prefixedMap = new HashMap<>();
    for (K key : keys) {
      prefixedMap.put(buildKey(prefix, key.getKeyString()), key);
    }
    return prefixedMap;
  }

  /**
   * Not-found and locked markers carry null values and are left out of the result.
   */
  protected Map<K, T> mergeResults(Map<String, K> keyMap, Map<String, CacheResult<T>> dataMap) {
    Map<K, T> results = new HashMap<>();

	for (Map.Entry<String, CacheResult<T>> entry : dataMap.entrySet()) {
      if (entry.getValue().getValue()!= null) {
        results.put(keyMap.get(entry.getKey()), entry.getValue().getValue());
      }
	}
    return results;
  }

  protected Collection<K> findUncached(Map<String, K> keyMap, Map<String, CacheResult<T>> results) {

    // Counts a key as settled when it has a value or a not-found marker; absent and locked keys
    // stay in the uncached set, which as a HashSet holds each key once.
    Set<String> computedKeys = results.entrySet()
        .stream()
        .filter(entry -> entry.getValue().isPresentOrNotFound())
        .map(Map.Entry::getKey)
        .collect(Collectors.toSet());

    Sets.SetView<String> uncachedKeys = Sets.difference(keyMap.keySet(), computedKeys);
	Collection<K> uncachedDbKeys = new HashSet<>();
	for (String key : uncachedKeys) {
	  uncachedDbKeys.add(keyMap.get(key));
	}

	return uncachedDbKeys;
  }

}
