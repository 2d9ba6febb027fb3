/*
 * Derives a Set from a string value: the string is split on commas, each piece is trimmed, and
 * each piece is parsed into a HashSet. toSet returns a view that reads the source again on every
 * call.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.ForwardingSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Exposes a Set type
 */
public class SetValue<T> extends FunctionValue<Set<T>> {
  public SetValue(Value2<String> source, Function<String, T> valueFunction) {
    super(source, createSetParser(valueFunction));
  }

  private static <T> Function<String, Set<T>> createSetParser(final Function<String, T> valueParser) {
    return new Function<String, Set<T>>() {

      public Set<T> parse(@Nullable String input) {
        // Null or empty input gives an immutable empty set rather than one element parsed from "".
        if (Strings.isNullOrEmpty(input)) {
          return Collections.emptySet();
        }

        Iterable<String> stringIterable = Splitter.on(',').trimResults().split(input);
        Iterable<T> objectIterable = Iterables.transform(stringIterable, valueParser);
        // HashSet drops duplicates and keeps no order, so "a, b,a" with an identity parser gives
        // {a, b}. Empty pieces, as in "a,,b", are still passed to the parser.
        return Sets.newHashSet(objectIterable);
      }

      @Override
      public Set<T> apply(@Nullable String input) {
        return parse(input);
      }
    };
  }

  public Set<T> toSet() {
    return new ForwardingSet<T>() {
      @Override
      protected Set<T> delegate() {
        // Runs for every set operation, so each one sees the current value and throws whenever get
        // throws.
        return SetValue.this.get();
      }
    };
  }
}
