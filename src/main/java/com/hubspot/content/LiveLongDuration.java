/*
 * Reads a live Long config value as milliseconds, adding millisecond and second accessors to
 * LiveLongValue.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.List;

public class LiveLongDuration extends LiveLongValue implements LongDuration {
  public LiveLongDuration(ConfigSource source, String key) {
    super(source, key);
  }

  public LiveLongDuration(ConfigSource source, String key, long defaultValue) {
    super(source, key, defaultValue);
  }

  public LiveLongDuration(ConfigSource source, List<String> keys) {
    super(source, keys);
  }

  public LiveLongDuration(ConfigSource source, List<String> keys, long defaultValue) {
    super(source, keys, defaultValue);
  }

  public LiveLongDuration(ConfigSource source, List<String> keys, Optional<Long> defaultValue) {
    super(source, keys, defaultValue);
  }

  @Override
  public long getMillis() {
    return get();
  }

  @Override
  public int getSeconds() {
    // Integer division truncates, so 1999 ms gives 1 second.
    return (int) (get() / 1000);
  }
}
