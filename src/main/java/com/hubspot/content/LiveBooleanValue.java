/*
 * Fixes LiveValue's parser to the shared boolean parser. Each constructor passes a single key or
 * an ordered key list on to LiveValue, with or without a default.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Represents a boolean value read from a config source.
 */
public class LiveBooleanValue extends LiveValue<Boolean> {
  private static final Function<String, Boolean> BOOLEAN_PARSER = ValueParsers.BOOLEAN_PARSER;

  public LiveBooleanValue(ConfigSource source, String key) {
    super(source, key, BOOLEAN_PARSER);
  }

  public LiveBooleanValue(ConfigSource source, String key, boolean defaultValue) {
    // The primitive default is boxed, so it is never null and Optional.of accepts it.
    super(source, key, BOOLEAN_PARSER, defaultValue);
  }

  public LiveBooleanValue(ConfigSource source, List<String> keys) {
    super(source, keys, BOOLEAN_PARSER);
  }

  public LiveBooleanValue(ConfigSource source, List<String> keys, boolean defaultValue) {
    super(source, keys, BOOLEAN_PARSER, defaultValue);
  }

  public LiveBooleanValue(ConfigSource source, List<String> keys, Optional<Boolean> defaultValue) {
    // Passing absent behaves the same as giving no default.
    super(source, keys, BOOLEAN_PARSER, defaultValue);
  }

}
