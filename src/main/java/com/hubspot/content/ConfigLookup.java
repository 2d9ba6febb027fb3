package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * A source of configuration values; absent when the key is not set there.
 */
public interface ConfigLookup {
  Optional<ConfigValueHolder> lookup(String key);
}
