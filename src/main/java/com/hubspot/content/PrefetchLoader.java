package com.hubspot.content;

import java.util.Collection;
import java.util.Map;

/**
 * Interface for loading items that require refreshing.
 * 
 *
 * @param <K>  Key type
 * @param <V>  Value type
 */
public interface PrefetchLoader<K, V> {
  /**
   * Loads a set of keys.
   */
  public Map<K, V> loadAll(Collection<K> keys) throws Exception;
}
