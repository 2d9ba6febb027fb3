/*
 * Supplies stream collectors: the immutable list, set, enum-set, map and multimap collectors hand
 * on to GuavaCollectors, and the rest build mutable results with Collector.of or
 * Collectors.toCollection. Each call returns a new collector, so no state is shared between
 * streams.
 */
package com.hubspot.content;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collector;
import java.util.stream.Collectors;

import org.apache.commons.collections4.list.TreeList;

/**
 * Stream collectors. The immutable ones hand on to GuavaCollectors; toTreeSet sorts by natural
 * order, toTreeList keeps encounter order.
 */
public final class CollectionUtils2 {

  private CollectionUtils2() {
  }

  public static <T> Collector<T, ?, ImmutableList<T>> toImmutableList() {
    return GuavaCollectors.toImmutableList();
  }

  public static <T> Collector<T, ?, ImmutableSet<T>> toImmutableSet() {
    return GuavaCollectors.toImmutableSet();
  }

  public static <E extends Enum<E>> Collector<E, ?, ImmutableSet<E>> toImmutableEnumSet() {
    return GuavaCollectors.toImmutableEnumSet();
  }

  public static <T, K, V> Collector<T, ?, ImmutableMap<K, V>> toImmutableMap(
      Function<? super T, ? extends K> keyFunction,
      Function<? super T, ? extends V> valueFunction) {
    return GuavaCollectors.toImmutableMap(keyFunction, valueFunction);
  }

  public static <T, K, V> Collector<T, ?, ImmutableMultimap<K, V>> toImmutableMultimap(
      Function<? super T, ? extends K> keyFunction,
      Function<? super T, ? extends V> valueFunction) {
    return GuavaCollectors.toImmutableMultimap(keyFunction, valueFunction);
  }

  public static <T> Collector<T, ?, TreeSet<T>> toTreeSet() {
    // Orders by natural order, so elements must be Comparable, and equal elements collapse: a
    // stream of 3, 1, 3 yields [1, 3].
    return Collectors.toCollection(TreeSet::new);
  }

  public static <T> Collector<T, ?, List<T>> toTreeList() {
    // TreeList is commons-collections' tree-backed list; elements stay in encounter order and
    // duplicates are kept.
    return Collectors.toCollection(TreeList::new);
  }

  public static <T, C extends Collection<? extends T>> Collector<C, ?, List<T>> flatteningToList() {
    // Each stream element is itself a collection whose items are appended in turn, so [[1, 2],
    // [3]] becomes [1, 2, 3]. The combiner appends the right partial list to the left one, which
    // keeps encounter order in parallel streams.
    return Collector.of(
        ArrayList::new,
        List::addAll,
        (left, right) -> {
          left.addAll(right);
          return left;
        });
  }

  public static <T, K, V> Collector<T, ?, Multimap<K, V>> toHashMultimapFlattened(
      Function<? super T, ? extends K> keyFunction,
      Function<? super T, ? extends V> valueFunction) {
    // Puts one key-value pair per element. HashMultimap keeps no duplicate pair and no order, so
    // two elements that both map to (k, v) leave a single entry. The combiner merges right into
    // left for parallel streams.
    return Collector.of(
        HashMultimap::<K, V>create,
        (map, item) -> map.put(keyFunction.apply(item), valueFunction.apply(item)),
        (left, right) -> {
          left.putAll(right);
          return left;
        });
  }
}
