/*
 * Reads a string setting from a ConfigSource through LiveValue, passing each raw value through
 * ValueParsers.TRIMMED_NON_BLANK_PARSER. The constructors mirror LiveValue's own: one key or a
 * list of keys, each with no default, a plain default or an Optional one. Each constructor passes
 * the same parser, so every value is trimmed and checked in the same way.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Represents a string value read from a config source.
 */
public class LiveTrimmedStringValue extends LiveValue<String> {
  /**
   * Differs from LiveStringValue only in parsing through ValueParsers.TRIMMED_NON_BLANK_PARSER
   * instead of Functions.identity.
   */
  private static final Function<String, String> RAW_STRING_PARSER = ValueParsers.TRIMMED_NON_BLANK_PARSER;

  public LiveTrimmedStringValue(ConfigSource source, String key) {
    super(source, key, RAW_STRING_PARSER);
  }

  public LiveTrimmedStringValue(ConfigSource source, String key, String defaultValue) {
    super(source, key, RAW_STRING_PARSER, defaultValue);
  }

  public LiveTrimmedStringValue(ConfigSource source, List<String> keys) {
    super(source, keys, RAW_STRING_PARSER);
  }

  public LiveTrimmedStringValue(ConfigSource source, List<String> keys, String defaultValue) {
    super(source, keys, RAW_STRING_PARSER, defaultValue);
  }

  public LiveTrimmedStringValue(ConfigSource source, List<String> keys, Optional<String> defaultValue) {
    super(source, keys, RAW_STRING_PARSER, defaultValue);
  }
}
