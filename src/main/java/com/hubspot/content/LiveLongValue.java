/*
 * Fixes LiveValue's parser to the shared long parser. Each constructor passes a single key or an
 * ordered key list on to LiveValue, with or without a default.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Represents a long value read from a config source.
 */
public class LiveLongValue extends LiveValue<Long> {
  private static final Function<String, Long> LONG_PARSER = ValueParsers.LONG_PARSER;

  public LiveLongValue(ConfigSource source, String key) {
    super(source, key, LONG_PARSER);
  }

  public LiveLongValue(ConfigSource source, String key, long defaultValue) {
    // The primitive default is boxed, so it is never null and Optional.of accepts it.
    super(source, key, LONG_PARSER, defaultValue);
  }

  public LiveLongValue(ConfigSource source, List<String> keys) {
    super(source, keys, LONG_PARSER);
  }

  public LiveLongValue(ConfigSource source, List<String> keys, long defaultValue) {
    super(source, keys, LONG_PARSER, defaultValue);
  }

  public LiveLongValue(ConfigSource source, List<String> keys, Optional<Long> defaultValue) {
    // Passing absent behaves the same as giving no default.
    super(source, keys, LONG_PARSER, defaultValue);
  }


}
