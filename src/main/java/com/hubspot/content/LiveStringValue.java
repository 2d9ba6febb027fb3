/*
 * Uses an identity parser, so the string found in the source is returned as it is, without
 * trimming or conversion. The constructors pass a single key or an ordered key list on to
 * LiveValue, with or without a default.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Represents a string value read unchanged from a config source.
 */
public class LiveStringValue extends LiveValue<String> {
  private static final Function<String, String> IDENTITY_PARSER = Functions.identity();

  public LiveStringValue(ConfigSource source, String key) {
    super(source, key, IDENTITY_PARSER);
  }

  public LiveStringValue(ConfigSource source, String key, String defaultValue) {
    // This default goes through Optional.of, so a null String default throws; use the Optional
    // overload for no default.
    super(source, key, IDENTITY_PARSER, defaultValue);
  }

  public LiveStringValue(ConfigSource source, List<String> keys) {
    super(source, keys, IDENTITY_PARSER);
  }

  public LiveStringValue(ConfigSource source, List<String> keys, String defaultValue) {
    super(source, keys, IDENTITY_PARSER, defaultValue);
  }

  public LiveStringValue(ConfigSource source, List<String> keys, Optional<String> defaultValue) {
    super(source, keys, IDENTITY_PARSER, defaultValue);
  }
}
