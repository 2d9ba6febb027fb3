/*
 * Indexes every constant of an enum by a caller-supplied key. Constants can then be looked up by
 * key, either strictly with an exception or as an Optional, and collections of keys can be
 * filtered down to the keys the index knows.
 */
package com.hubspot.content;

import static com.hubspot.content.GuavaCollectors.toImmutableEnumSet;
import static com.hubspot.content.GuavaCollectors.toImmutableSet;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Optional;
import java.util.function.Function;

public class EnumIndex<K, V extends Enum<V>> {
  private final ImmutableMap<K, V> indexMap;
  private final Class<V> enumClass;

  public EnumIndex(Class<V> enumClass, Function<? super V, K> keyFunction) {
    // Maps.uniqueIndex rejects duplicate keys with IllegalArgumentException and rejects null keys,
    // so the key function must give every constant a distinct, non-null key.
    this.indexMap = Maps.uniqueIndex(EnumSet.allOf(enumClass), keyFunction::apply);
    this.enumClass = enumClass;
  }

  public V getByKey(K key) throws MissingValueException {
    return this.find(key)
        .orElseThrow(() -> new MissingValueException(this.enumClass, key));
  }

  public Optional<V> find(K key) {
    return Optional.ofNullable(this.indexMap.get(key));
  }

  /**
   * Returns the given keys that have a constant; keys the index does not contain are filtered out.
   */
  public ImmutableSet<K> keysPresent(Collection<K> keys) {
    return keys.stream()
        .filter(indexMap::containsKey)
        .collect(toImmutableSet());
  }

  /**
   * Keys with no constant are skipped, and several keys that map to the same constant yield it
   * only once.
   */
  public ImmutableSet<V> valuesFor(Collection<K> keys) {
    return keys.stream()
        .map(this::find)
        .filter(Optional::isPresent)
        .map(Optional::get)
        .collect(toImmutableEnumSet());
  }
}
