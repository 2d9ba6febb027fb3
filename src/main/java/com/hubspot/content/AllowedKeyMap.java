/*
 * Wraps a map as a read-only copy cut down to a set of allowed keys, so that reads of any other
 * key fail or report absence. The constructor copies and filters once. Every read then goes to
 * that fixed copy through delegate(), and each overridden write method throws. An empty allowed
 * set means no restriction: nothing is removed and any key may be read.
 */
package com.hubspot.content;

import com.google.common.collect.ForwardingMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AllowedKeyMap<K, V> extends ForwardingMap<K, V> {

    private final Map<K, V> filtered;
    private final Set<K> allowedKeys;

    public AllowedKeyMap(Map<K, V> map, Set<K> allowedKeys) {
        // Modifications to the returned filtered map are intentionally disallowed
        Map<K, V> tempMap = new HashMap<>(map);
        // An empty set keeps every entry; with allowed {a} and map {a:1, b:2}, only {a:1}
        // survives.
        if (!allowedKeys.isEmpty()) {
            tempMap.keySet().retainAll(allowedKeys);
        }
        // Wrapping makes the delegate itself read-only, so inherited views such as entrySet or
        // keySet cannot change it either.
        this.filtered = Collections.unmodifiableMap(tempMap);
        this.allowedKeys = allowedKeys;
    }

    @Override
    protected Map<K, V> delegate() {
        return filtered;
    }

    @Override
    public V get(Object key) {
        // Asking for a key outside a non-empty allowed set is an error rather than null; a
        // permitted key that is simply absent returns null.
        if (!allowedKeys.isEmpty() && !allowedKeys.contains(key)) {
            throw new IllegalArgumentException(String.format("%s is not an allowed key", key.toString()));
        }
        return super.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        // Unlike get, a disallowed key reports false here instead of throwing.
        if (!allowedKeys.isEmpty()) {
            if (allowedKeys.contains(key)) {
                return super.containsKey(key);
            }
            return false;
        }
        return super.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return super.containsValue(value);
    }

    @Override
    public V put(K k, V v) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public V remove(Object o) {
        throw new UnsupportedOperationException();
    }
}
