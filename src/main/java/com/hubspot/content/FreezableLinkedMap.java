/*
 * Insertion-ordered map that rejects writes with UnsupportedOperationException once makeImmutable
 * has been called. put, putAll, remove, clear and merge check the flag before delegating. A shared
 * frozen empty instance is handed out by empty(), and mutableCopy gives a writable copy of any
 * instance. Equality and hashing treat byte array values by content rather than identity, and
 * deepCopy clones byte arrays so copies do not share them.
 */
package com.hubspot.content;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/*
 * A LinkedHashMap that can be made immutable after it has been constructed and filled.
 */
public final class FreezableLinkedMap<K, V> extends LinkedHashMap<K, V> {
    private boolean mutable = true;

    private FreezableLinkedMap() {
        super();
    }

    private FreezableLinkedMap(Map<K, V> map) {
        super(map);
    }

    /**
     * Raw instance shared across all type parameters and frozen in the static block right after
     * creation, so any put, putAll, remove or clear on it throws.
     */
    private static final FreezableLinkedMap EMPTY = new FreezableLinkedMap(Collections.emptyMap());
    static {
        EMPTY.makeImmutable();
    }

    @SuppressWarnings("unchecked")
    public static <K, V> FreezableLinkedMap<K, V> empty() {
        return (FreezableLinkedMap<K, V>) EMPTY;
    }

    /**
     * Merge the other map in to this map.  For duplicates, the other map will override.
     */
    public void merge(FreezableLinkedMap<K, V> other) {
        checkMutable();
        // The mutability check runs first, so merging into a frozen map fails even when the other
        // map is empty.
        if (!other.isEmpty()) {
            putAll(other);
        }
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        // An empty map returns the immutable empty set instead of a live view.
        return isEmpty() ? Collections.emptySet() : super.entrySet();
    }

    @Override
    public void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public V put(K k, V v) {
        checkMutable();
        return super.put(k, v);
    }

    public V putEntry(Entry<K, V> entry) {
        return put(entry.getKey(), entry.getValue());
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        checkMutable();
        super.putAll(map);
    }

    @Override
    public V remove(Object o) {
        checkMutable();
        return super.remove(o);
    }

    // Byte arrays are compared by content
    private static boolean equals(Object o1, Object o2) {
        // A null value in the first map throws NullPointerException here.
        if (o1 instanceof byte[] && o2 instanceof byte[]) {
            return Arrays.equals((byte[]) o1, (byte[]) o2);
        }
        return o1.equals(o2);
    }

    /**
     * Maps are equal when they have the same size and every key of map1 is in map2 with a matching
     * value. For example, two maps each holding k mapped to its own array [1,2] are equal, whereas
     * plain map equality compares arrays by identity and would reject them.
     */
    static <K, V> boolean mapsEqual(Map<K, V> map1, Map<K, V> map2) {
        if (map1 == map2) {
            return true;
        }
        if (map1.size() != map2.size()) {
            return false;
        }

        for (Map.Entry<K, V> entry : map1.entrySet()) {
            if (!map2.containsKey(entry.getKey())) {
                return false;
            }
            if (!equals(entry.getValue(), map2.get(entry.getKey()))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Map && mapsEqual(this, (Map<K, V>) object);
    }

    private static int hashOf(Object o) {
        if (o instanceof byte[]) {
            // Byte arrays are hashed by content so hashCode stays consistent with the
            // content-based equals. Values of the NumberedItem type cannot be hashed and throw.
            return HashUtils.hashCode((byte[]) o);
        } else if (o instanceof HashUtils.NumberedItem) {
            throw new UnsupportedOperationException();
        } else {
            return o.hashCode();
        }
    }

    /**
     * Sums key hash XOR value hash over all entries, so entry order does not matter. For example,
     * entries with hashes (3,5) and (1,1) give 6 + 0 = 6.
     */
    static <K, V> int mapHash(Map<K, V> map) {
        int h = 0;
        for (Map.Entry<K, V> entry : map.entrySet()) {
            h += (hashOf(entry.getKey()) ^ hashOf(entry.getValue()));
        }
        return h;
    }

    @Override
    public int hashCode() {
        return mapHash(this);
    }

    private static Object copy(Object o) {
        if (o instanceof byte[]) {
            return Arrays.copyOf((byte[]) o, ((byte[]) o).length);
        }
        return o;
    }

    /**
     * Returns a plain LinkedHashMap in source order. Only byte array values are cloned; other
     * values and all keys are shared.
     */
    static <K, V> Map<K, V> deepCopy(Map<K, V> source) {
        Map<K, V> result = new LinkedHashMap<>();

        for (Map.Entry<K, V> entry : source.entrySet()) {
            result.put(entry.getKey(), (V) copy(entry.getValue()));
        }

        return result;
    }

    public FreezableLinkedMap<K, V> mutableCopy() {
        // An empty source yields a fresh map, so copying the frozen EMPTY still gives a writable
        // map.
        if (isEmpty()) {
            return new FreezableLinkedMap<>();
        }
        return new FreezableLinkedMap<>(this);
    }

    /**
     * One-way change: no method sets the flag back, so the map stays frozen.
     */
    public void makeImmutable() {
        this.mutable = false;
    }

    public boolean isMutable() {
        return this.mutable;
    }

    private void checkMutable() {
        if (!isMutable()) {
            throw new UnsupportedOperationException();
        }
    }
}
