package com.hubspot.content;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A simple fixed-size LRU cache implementation that is not thread-safe.
 * Subclasses should override removeEldestEntry to use a different expiring pattern.
 */
public class LruCache<K, V> extends LinkedHashMap<K, V> {

    private final static int INITIAL_CAPACITY = 16;
    private final static float DEFAULT_LOAD_FACTOR = 0.75f;

    private final int maxSize;

    public LruCache(int maxSize) {
        // With accessOrder true, get() also moves an entry to the end, so the eldest entry is the
        // least recently used one.
        super(INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR, true);
        this.maxSize = maxSize;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Checked after each insert. With maxSize 0, the entry just added is evicted at once.
        return super.size() > maxSize;
    }

}
