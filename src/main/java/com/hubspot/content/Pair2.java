/*
 * Immutable pair of nullable values whose constructor parameters carry Jackson property names.
 * Equality and hashing compare arrays by content, and Guava Functions extract either side.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Function;

import java.util.Arrays;

import javax.annotation.Nullable;

/**
 * A class used to store a pair of data elements.
 */
public class Pair2<A, B> {
  @Nullable private final A first;
  @Nullable private final B second;

  public Pair2(@JsonProperty("first") @Nullable A first,
               @JsonProperty("second") @Nullable B second) {
    this.first = first;
    this.second = second;
  }

  @Nullable
  public A getFirst() {
    return first;
  }

  @Nullable
  public B getSecond() {
    return second;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }

    if (!(obj instanceof Pair2)) {
      return false;
    }

    Pair2 that = (Pair2) obj;
    // deepEquals handles nulls and compares arrays by content, so Pair2.of(new int[]{1}, 2) equals
    // a pair built from a separate new int[]{1} and 2. Generic type arguments are not checked.
    return Arrays.deepEquals(new Object[]{this.first, this.second}, new Object[]{that.first, that.second});
  }

  @Override
  public String toString() {
    // A pair of 1 and null prints as (1, null).
    return String.format("(%s, %s)", getFirst(), getSecond());
  }

  @Override
  public int hashCode() {
    // Stays consistent with equals, because deepHashCode also hashes arrays by content.
    return Arrays.deepHashCode(new Object[]{this.first, this.second});
  }

  public static <S> Function<Pair2<? extends S, ?>, S> first() {
    return new Function<Pair2<? extends S, ?>, S>() {
      @Override
      public S apply(Pair2<? extends S, ?> pair) {
        // Reads the field directly, so a null pair throws NullPointerException.
        return pair.first;
      }
    };
  }

  public static <T> Function<Pair2<?, ? extends T>, T> second() {
    return new Function<Pair2<?, ? extends T>, T>() {
      @Override
      public T apply(Pair2<?, ? extends T> pair) {
        return pair.second;
      }
    };
  }

  public static <A, B> Pair2<A, B> of(@Nullable A first, @Nullable B second) {
    return new Pair2<>(first, second);
  }
}
