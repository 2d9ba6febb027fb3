/*
 * Supplies Collector instances that fill Guava builders or collections as a stream is consumed.
 * For the immutable kinds, each builds its result once at the end. Each combiner appends the
 * right-hand partial result after the left one, so a parallel stream keeps the order a sequential
 * one would. The enum set collector goes through EnumSetHolder because an EnumSet cannot be made
 * before a first element gives its type.
 */
package com.hubspot.content;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multiset;
import com.google.common.collect.Sets;

import java.util.EnumSet;
import java.util.function.Function;
import java.util.stream.Collector;

/**
 * Stream collectors into Guava collections. The immutable ones keep encounter order; the map
 * collector throws on a repeated key, as ImmutableMap.Builder does.
 */
public final class GuavaCollectors {
  private GuavaCollectors() {
  }

  public static <T> Collector<T, ?, ImmutableList<T>> toImmutableList() {
    return Collector.of(
        ImmutableList::<T>builder,
        ImmutableList.Builder::add,
        (left, right) -> left.addAll(right.build()),
        ImmutableList.Builder::build);
  }

  /**
   * A repeated element keeps the position of its first occurrence, and later copies are dropped.
   */
  public static <T> Collector<T, ?, ImmutableSet<T>> toImmutableSet() {
    return Collector.of(
        ImmutableSet::<T>builder,
        ImmutableSet.Builder::add,
        (left, right) -> left.addAll(right.build()),
        ImmutableSet.Builder::build);
  }

  /**
   * An empty stream leaves the holder's set null, and the finisher then returns an empty
   * ImmutableSet.
   */
  public static <E extends Enum<E>> Collector<E, ?, ImmutableSet<E>> toImmutableEnumSet() {
    return Collector.<E, EnumSetHolder<E>, ImmutableSet<E>>of(
        EnumSetHolder::new,
        EnumSetHolder::add,
        EnumSetHolder::addAll,
        holder -> holder.set == null ? ImmutableSet.<E>of() : Sets.immutableEnumSet(holder.set));
  }

  /**
   * Both functions run once per element. Two elements with equal keys make build throw
   * IllegalArgumentException, whether they meet in one partial result or in the combined one.
   */
  public static <T, K, V> Collector<T, ?, ImmutableMap<K, V>> toImmutableMap(
      Function<? super T, ? extends K> keyFunction,
      Function<? super T, ? extends V> valueFunction) {
    return Collector.of(
        ImmutableMap::<K, V>builder,
        (builder, item) -> builder.put(keyFunction.apply(item), valueFunction.apply(item)),
        (left, right) -> left.putAll(right.build()),
        ImmutableMap.Builder::build);
  }

  /**
   * Unlike the map collector, equal keys are kept. Each value sits under its key in encounter
   * order.
   */
  public static <T, K, V> Collector<T, ?, ImmutableMultimap<K, V>> toImmutableMultimap(
      Function<? super T, ? extends K> keyFunction,
      Function<? super T, ? extends V> valueFunction) {
    return Collector.of(
        ImmutableMultimap::<K, V>builder,
        (builder, item) -> builder.put(keyFunction.apply(item), valueFunction.apply(item)),
        (left, right) -> left.putAll(right.build()),
        ImmutableMultimap.Builder::build);
  }

  /**
   * The result is the mutable multiset itself, so IDENTITY_FINISH skips a finisher. An element
   * seen three times has a count of 3.
   */
  public static <T> Collector<T, ?, Multiset<T>> toHashMultiset() {
    return Collector.of(
        HashMultiset::<T>create,
        Multiset::add,
        (left, right) -> {
          left.addAll(right);
          return left;
        },
        Collector.Characteristics.IDENTITY_FINISH);
  }

  /** An EnumSet needs the first element to know its type, so it is created lazily. */
  private static final class EnumSetHolder<E extends Enum<E>> {
    /**
     * Stays null until the first add, since only then is the enum type known.
     */
    private EnumSet<E> set;

    void add(E item) {
      if (set == null) {
        set = EnumSet.of(item);
      } else {
        set.add(item);
      }
    }

    /**
     * Copies the other holder's set instead of taking it over, so no two holders share one
     * EnumSet.
     */
    EnumSetHolder<E> addAll(EnumSetHolder<E> other) {
      if (other.set != null) {
        if (set == null) {
          set = EnumSet.copyOf(other.set);
        } else {
          set.addAll(other.set);
        }
      }
      return this;
    }
  }
}
