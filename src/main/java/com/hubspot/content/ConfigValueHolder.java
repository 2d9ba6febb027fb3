package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * A configuration value with the key it was found under and the source it came from.
 */
public class ConfigValueHolder {
  private final String value;
  private final ConfigSourceType sourceType;
  private final String key;

  public ConfigValueHolder(String value, ConfigSourceType sourceType, String key) {
    this(value, sourceType, key, Optional.<String>absent());
  }

  public ConfigValueHolder(String value, ConfigSourceType sourceType, String key, Optional<String> layer) {
    this.value = value;
    this.sourceType = sourceType;
    this.key = key;
  }

  public String getValue() {
    return value;
  }

  public ConfigSourceType getSourceType() {
    return sourceType;
  }

  public String getKey() {
    return key;
  }
}
