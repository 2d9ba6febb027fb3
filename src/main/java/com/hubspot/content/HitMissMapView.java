/*
 * Read-only contract for hit/miss results, with one shared empty instance built from an empty key
 * set.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Optional;
import java.util.function.BiFunction;

public interface HitMissMapView<K, V> {

    HitMissMapView<Object, Object> EMPTY = HitMissMap.builder(ImmutableSet.of()).build();

    @SuppressWarnings("unchecked")
    static <K, V> HitMissMapView<K, V> empty() {
        // The cast is unchecked, but EMPTY holds no keys or values, so no element of the wrong
        // type can come out of it.
        return (HitMissMapView<K, V>) EMPTY;
    }

    ImmutableMap<K, V> getHits();

    ImmutableSet<K> getMisses();

    ImmutableMap<K, Optional<V>> asMap();

    ImmutableSet<K> keySet();

    Optional<V> getOnlyHit();

    Optional<V> findHit(K key);

    int size();

    <V2> HitMissMapView<K, V2> mapValues(BiFunction<K, ? super V, V2> mapper);
}
