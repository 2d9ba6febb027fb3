/*
 * Resolves enum constants either by a custom key, through an EnumIndex, or by a name string. The
 * name may be the constant's own name or text that nameFunction turns into a key.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Function;

public class EnumLookup<K, V extends Enum<V>> {
  private final EnumIndex<String, V> nameIndex;
  private final EnumIndex<K, V> index;
  private final Function<String, K> nameFunction;
  private final Class<V> enumClass;

  public EnumLookup(Class<V> enumClass,
                    Function<? super V, K> keyFunction,
                    Function<String, K> nameFunction) {
    this.enumClass = enumClass;
    this.index = new EnumIndex<>(enumClass, keyFunction);
    // A second index keyed by Enum::name, so exact constant names resolve without going through
    // nameFunction.
    this.nameIndex = new EnumIndex<>(enumClass, Enum::name);
    this.nameFunction = nameFunction;
  }

  public V getByKey(K key) throws MissingValueException {
    return this.index.getByKey(key);
  }

  /**
   * The exception reports the raw name, not the key that nameFunction would produce from it.
   */
  public V getByName(String name) throws MissingValueException {
    return this.findByName(name)
        .orElseThrow(() -> new MissingValueException(this.enumClass, name));
  }

  public ImmutableSet<K> keysPresent(Collection<K> keys) {
    return this.index.keysPresent(keys);
  }

  public ImmutableSet<V> valuesFor(Collection<K> keys) {
    return this.index.valuesFor(keys);
  }

  public Optional<V> find(K key) {
    return this.index.find(key);
  }

  public Optional<V> findByName(String name) {
    // Passes the exact-name lookup first and the lookup on the nameFunction-converted key second,
    // both deferred as suppliers.
    return OptionalConverter.firstPresentSupplied(() -> this.nameIndex.find(name), () -> this.index.find(this.nameFunction.apply(name)));
  }
}
