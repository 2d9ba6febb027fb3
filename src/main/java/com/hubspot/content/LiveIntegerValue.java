/*
 * Fixes LiveValue's parser to the shared int parser. Each constructor passes a single key or an
 * ordered key list on to LiveValue, with or without a default.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;

import java.util.List;

public class LiveIntegerValue extends LiveValue<Integer> {
  private static final Function<String, Integer> INTEGER_PARSER = ValueParsers.INT_PARSER;

  public LiveIntegerValue(ConfigSource source, String key) {
    super(source, key, INTEGER_PARSER);
  }

  public LiveIntegerValue(ConfigSource source, String key, int defaultValue) {
    // The primitive default is boxed, so it is never null and Optional.of accepts it.
    super(source, key, INTEGER_PARSER, defaultValue);
  }

  public LiveIntegerValue(ConfigSource source, List<String> keys) {
    super(source, keys, INTEGER_PARSER);
  }

  public LiveIntegerValue(ConfigSource source, List<String> keys, int defaultValue) {
    super(source, keys, INTEGER_PARSER, defaultValue);
  }

  public LiveIntegerValue(ConfigSource source, List<String> keys, Optional<Integer> defaultValue) {
    // Passing absent behaves the same as giving no default.
    super(source, keys, INTEGER_PARSER, defaultValue);
  }

}
