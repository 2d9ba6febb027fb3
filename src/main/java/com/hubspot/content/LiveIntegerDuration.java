/*
 * Reads a live Integer config value as seconds, adding millisecond and second accessors to
 * LiveIntegerValue.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.List;

public class LiveIntegerDuration extends LiveIntegerValue implements IntegerDuration {
  public LiveIntegerDuration(ConfigSource source, String key) {
    super(source, key);
  }

  public LiveIntegerDuration(ConfigSource source, String key, int defaultValue) {
    super(source, key, defaultValue);
  }

  public LiveIntegerDuration(ConfigSource source, List<String> keys) {
    super(source, keys);
  }

  public LiveIntegerDuration(ConfigSource source, List<String> keys, int defaultValue) {
    super(source, keys, defaultValue);
  }

  public LiveIntegerDuration(ConfigSource source, List<String> keys, Optional<Integer> defaultValue) {
    super(source, keys, defaultValue);
  }

  @Override
  public int getSeconds() {
    // Unboxing the result of get means that with no value and no default this throws the
    // missing-value exception.
    return get();
  }

  @Override
  public long getMillis() {
    // Widening to long first means 3,000,000 seconds gives 3,000,000,000 ms without int overflow.
    return get() * 1000L;
  }
}
