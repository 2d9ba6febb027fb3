package com.hubspot.content;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Sums long counts per key: adding to a key seen for the first time counts up from 0.
 */
public class MergingLongMap<K> {
  private final Map<K, Long> counts = Maps.newHashMap();

  public void add(K key, long value) {
    Long current = counts.get(key);
    counts.put(key, (current == null ? 0L : current) + value);
  }

  public Map<K, Long> toMap() {
    return Maps.newHashMap(counts);
  }
}
