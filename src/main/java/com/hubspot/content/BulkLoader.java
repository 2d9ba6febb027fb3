/*
 * Adds loadAll to Loader, fetching many keys at once into a key-to-value map.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Map;

public interface BulkLoader<K extends CacheKey, T> extends Loader<K, T> {
  Map<K, T> loadAll(Collection<K> keys);
}
