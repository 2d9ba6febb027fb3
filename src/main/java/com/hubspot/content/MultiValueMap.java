/*
 * Map from keys to value lists, plus putSingle, add and getFirst operations.
 */
package com.hubspot.content;

import java.util.List;
import java.util.Map;

public interface MultiValueMap<K, V> extends Map<K, List<V>>
{
    void putSingle(K key, V value);

    void add(K key, V value);

    V getFirst(K key);
}
