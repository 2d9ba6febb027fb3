/*
 * Immutable split of a key domain into hits, which map keys to values, and misses, which are keys
 * without a value. The builder starts with every expected key as a miss and moves each key it is
 * given into the hits. build then copies both into Guava immutable collections. The read methods
 * derive combined views such as asMap with Optional values, and transformValues rebuilds the hits
 * while keeping the misses.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;

/**
 * A map split into:
 * <ul>
 *     <li>Hits - mappings from key to value that were found</li>
 *     <li>Misses - a set of keys for which no mapping existed</li>
 * </ul>
 *
 * This is useful for iterative computations, where some keys in the domain produce values, and others
 * do not.
 */
public class HitMissMap<K, V> implements HitMissMapView<K, V> {

    private final ImmutableMap<K, V> hits;
    private final ImmutableSet<K> misses;

    private HitMissMap(Map<K, V> hits, Set<K> misses) {
        // The copies detach the instance from the builder's mutable collections;
        // ImmutableMap.copyOf rejects null keys and values.
        this.hits = ImmutableMap.copyOf(hits);
        this.misses = ImmutableSet.copyOf(misses);
    }

    public static <K, V> Builder<K, V> builder(Set<? extends K> allKeys) {
        return new Builder<>(allKeys);
    }

    public static <K, V> HitMissMap<K, V> singleton(K key, V val) {
        return new HitMissMap<>(ImmutableMap.of(key, val), ImmutableSet.of());
    }

    @Override
    public ImmutableMap<K, V> getHits() {
        return hits;
    }

    @Override
    public ImmutableSet<K> getMisses() {
        return misses;
    }

    @Override
    public ImmutableMap<K, Optional<V>> asMap() {
        // Hits come first, then misses; for example, hits {a=1} and misses {b} give
        // {a=Optional[1], b=Optional.empty}.
        final ImmutableMap.Builder<K, Optional<V>> allvals = ImmutableMap.builder();
        for (Map.Entry<K, V> hit : hits.entrySet()) {
            allvals.put(hit.getKey(), Optional.of(hit.getValue()));
        }
        for (K miss : misses) {
            allvals.put(miss, Optional.empty());
        }
        return allvals.build();
    }

    @Override
    public ImmutableSet<K> keySet() {
        // The builder never leaves a key in both sets, so this set's size equals size().
        return Sets.union(hits.keySet(), misses).immutableCopy();
    }

    @Override
    public Optional<V> getOnlyHit() {
        // Counts misses too: one hit plus one miss gives size 2 and throws IllegalStateException.
        Preconditions.checkState(size() <= 1, "expected 0 or 1 elements but I contain %s hits and %s misses", hits.size(), misses.size());
        if (hits.isEmpty()) {
            return Optional.empty();
        } else {
            return Optional.of(Iterables.getOnlyElement(hits.values()));
        }
    }

    @Override
    public Optional<V> findHit(K key) {
        // Misses and keys never seen both give empty, because ImmutableMap.get returns null for
        // them.
        return Optional.ofNullable(hits.get(key));
    }

    @Override
    public int size() {
        return hits.size() + misses.size();
    }

    public <V2> HitMissMap<K, V2> transformValues(BiFunction<K, ? super V, V2> mapper) {
        final ImmutableMap.Builder<K, V2> transformedHits = ImmutableMap.builder();
        for (Map.Entry<K, V> hit : hits.entrySet()) {
            final V2 transformed = mapper.apply(hit.getKey(), hit.getValue());
            transformedHits.put(hit.getKey(), transformed);
        }
        // Misses carry over unchanged; the builder rejects a null value returned by mapper.
        return new HitMissMap<>(transformedHits.build(), misses);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
            .add("hits", hits)
            .add("misses", misses)
            .toString();
    }

    @Override
    public <V2> HitMissMapView<K, V2> mapValues(BiFunction<K, ? super V, V2> mapper) {
        return transformValues(mapper);
    }

    public static class Builder<K, V> {
        private final Map<K, V> entries = new HashMap<>();
        private final Set<K> absentKeys;

        private Builder(Set<? extends K> allKeys) {
            // Every expected key begins as a miss. put moves it to the hits, and keys outside
            // allKeys still become hits.
            this.absentKeys = new HashSet<>(allKeys);
        }

        public Builder<K, V> put(K key, V val) {
            // Putting a key again replaces its earlier value.
            entries.put(key, val);
            absentKeys.remove(key);
            return this;
        }

        public Builder<K, V> putEntry(Map.Entry<? extends K, ? extends V> entry) {
            return this.put(entry.getKey(), entry.getValue());
        }

        public HitMissMap<K, V> build() {
            return new HitMissMap<>(entries, absentKeys);
        }
    }
}
