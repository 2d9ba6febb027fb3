/*
 * Fixes LiveValue's parser to the shared double parser. Each constructor passes a single key or an
 * ordered key list on to LiveValue, with or without a default.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Represents a double value read from a config source.
 */
public class LiveDoubleValue extends LiveValue<Double> {
  private static final Function<String, Double> DOUBLE_PARSER = ValueParsers.DOUBLE_PARSER;

  public LiveDoubleValue(ConfigSource source, String key) {
    super(source, key, DOUBLE_PARSER);
  }

  public LiveDoubleValue(ConfigSource source, String key, double defaultValue) {
    // The primitive default is boxed, so it is never null and Optional.of accepts it.
    super(source, key, DOUBLE_PARSER, defaultValue);
  }

  public LiveDoubleValue(ConfigSource source, List<String> keys) {
    super(source, keys, DOUBLE_PARSER);
  }

  public LiveDoubleValue(ConfigSource source, List<String> keys, double defaultValue) {
    super(source, keys, DOUBLE_PARSER, defaultValue);
  }

  public LiveDoubleValue(ConfigSource source, List<String> keys, Optional<Double> defaultValue) {
    // Passing absent behaves the same as giving no default.
    super(source, keys, DOUBLE_PARSER, defaultValue);
  }


}
