/*
 * Conversion and unwrapping helpers between Guava Optional, java.util.Optional,
 * com.google.seventeen Optional and streams. The java.util overloads of getOrThrow convert to
 * Guava Optional first and reuse the Guava versions. The firstPresent methods scan candidates in
 * argument order, and presentInstances gives a lazy Iterable that skips empty values.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

/**
 * A class to assist in the conversion of different Optional types
 */
public class OptionalConverter {
  private OptionalConverter() {}

  /**
   * A transform that returns null gives absent.
   */
  public static <T, V> Optional<V> transformOptional(Optional<T> original, Function<? super T, V> transform) {
    // An absent input never calls transform.
    if (original.isPresent()) {
      return Optional.fromNullable(transform.apply(original.get()));
    }
    return Optional.absent();
  }

  public static <T> T getOrThrow(Optional<T> optional, Object errorMsg) {
    if (optional.isPresent()) {
      return optional.get();
    } else {
      // String.valueOf turns a null message into the text null instead of failing.
      throw new IllegalStateException(String.valueOf(errorMsg));
    }
  }

  public static <T> T getOrThrowFormatted(Optional<T> optional, String errorMsg, Object... msgArgs) {
    if (optional.isPresent()) {
      return optional.get();
    } else {
      // The message is formatted only on the failure path, so present values cost no formatting.
      throw new IllegalStateException(String.format(errorMsg, msgArgs));
    }
  }

  public static <T> T getOrThrow(java.util.Optional<T> optional, Object errorMsg) {
    return getOrThrow(fromJavaOptional(optional), errorMsg);
  }

  public static <T> T getOrThrowFormatted(java.util.Optional<T> optional, String errorMsg, Object... msgArgs) {
    return getOrThrowFormatted(fromJavaOptional(optional), errorMsg, msgArgs);
  }

  public static <T> Optional<T> fromSeventeenOptional(com.google.seventeen.common.base.Optional<? extends T> original) {
    // A present source always holds a non-null value, so Optional.of does not throw here.
    return original.isPresent() ? Optional.of(original.get()) : Optional.<T>absent();
  }

  public static <T> com.google.seventeen.common.base.Optional<T> toSeventeenOptional(Optional<? extends T> original) {
    return original.isPresent() ? com.google.seventeen.common.base.Optional.of(original.get()) : com.google.seventeen.common.base.Optional.<T>absent();
  }

  public static <T> java.util.Optional<T> toJavaOptional(Optional<? extends T> original) {
    // orNull maps absent to null, and ofNullable turns that null back into empty.
    return java.util.Optional.ofNullable(original.orNull());
  }

  public static <T> Optional<T> fromJavaOptional(java.util.Optional<? extends T> original) {
    return Optional.fromNullable(original.orElse(null));
  }

  @SafeVarargs
  public static <T> java.util.Optional<T> firstPresent(java.util.Optional<? extends T> o1, java.util.Optional<? extends T> o2, java.util.Optional<? extends T>... optionals) {
    // Lists.asList views o1, o2 and the varargs as one list without copying. For example, (empty,
    // Optional.of(3), Optional.of(5)) returns the instance holding 3.
    for (java.util.Optional<? extends T> optional : Lists.asList(o1, o2, optionals)) {
      if (optional.isPresent()) {
        // The unchecked cast only widens the element type of a read-only Optional.
        return (java.util.Optional<T>) optional;
      }
    }
    return java.util.Optional.empty();
  }

  @SafeVarargs
  public static <T> java.util.Optional<T> firstPresentSupplied(Supplier<java.util.Optional<? extends T>> s1, Supplier<java.util.Optional<? extends T>> s2, Supplier<java.util.Optional<? extends T>>... sN) {
    for (Supplier<java.util.Optional<? extends T>> supplier : Lists.asList(s1, s2, sN)) {
      // Suppliers are called one at a time, and the loop stops at the first present result. With
      // s1 empty and s2 present, s3 is never called.
      java.util.Optional<? extends T> optional = supplier.get();
      if (optional.isPresent()) {
        return (java.util.Optional<T>) optional;
      }
    }
    return java.util.Optional.empty();
  }

  public static <T> Stream<T> toStream(java.util.Optional<T> optional) {
    // Yields a one-element stream for a present value and an empty stream otherwise;
    // flattenPresent relies on this to drop empties.
    return optional.map(Stream::of).orElseGet(Stream::empty);
  }

  public static LongStream toLongStream(java.util.Optional<Long> optional) {
    return optional.map(LongStream::of).orElseGet(LongStream::empty);
  }

  public static IntStream toIntStream(java.util.Optional<Integer> optional) {
    return optional.map(IntStream::of).orElseGet(IntStream::empty);
  }

  public static DoubleStream toDoubleStream(java.util.Optional<Double> optional) {
    return optional.map(DoubleStream::of).orElseGet(DoubleStream::empty);
  }

  public static <T> Stream<T> flattenPresent(Stream<? extends java.util.Optional<? extends T>> optionals) {
    return optionals.flatMap(OptionalConverter::toStream);
  }

  public static <T> Iterable<T> presentInstances(final Iterable<? extends java.util.Optional<? extends T>> optionals) {
    return new Iterable<T>() {
      @Override
      public Iterator<T> iterator() {
        return new AbstractIterator<T>() {
          // Each iterator call starts its own pass over optionals, and a null iterator fails here.
          private final Iterator<? extends java.util.Optional<? extends T>> iterator = Preconditions.checkNotNull(optionals.iterator());

          @Override
          protected T computeNext() {
            while (iterator.hasNext()) {
              java.util.Optional<? extends T> optional = iterator.next();
              if (optional.isPresent()) {
                return optional.get();
              }
            }
            // Reached only once the source is exhausted, after any trailing empty values have been
            // skipped.
            return endOfData();
          }
        };
      }
    };
  }
}
