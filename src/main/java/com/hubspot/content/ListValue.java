/*
 * Derives a List from a string value: the string is split on commas, each piece is trimmed, and
 * each piece is parsed with the element parser. toList returns a view that reads the source again
 * on every call.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.ForwardingList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class ListValue<T> extends FunctionValue<List<T>> {
  public ListValue(Value2<String> source, Function<String, T> valueParser) {
    super(source, createListParser(valueParser));
  }

  private static <T> Function<String, List<T>> createListParser(final Function<String, T> valueParser) {
    return new Function<String, List<T>>() {

      public List<T> parse(@Nullable String input) {
        // Null or empty input gives an immutable empty list rather than one element parsed from
        // "".
        if (Strings.isNullOrEmpty(input)) {
          return Collections.emptyList();
        }

        // Copying into an ArrayList parses each element once, here. For example, " 1, 2 ,3" with
        // an integer parser gives [1, 2, 3]. Empty pieces, as in "1,,2", are kept and passed to
        // the parser.
        return Lists.newArrayList(Iterables.transform(Splitter.on(",").trimResults().split(input), valueParser));
      }

      @Override
      public List<T> apply(@Nullable String input) {
        return parse(input);
      }
    };
  }

  public List<T> toList() {
    return new ForwardingList<T>() {
      @Override
      protected List<T> delegate() {
        // Runs for every list operation, so each one sees the current value and throws whenever
        // get throws.
        return ListValue.this.get();
      }
    };
  }
}
