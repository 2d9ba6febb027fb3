package com.hubspot.content;

/**
 * A string setting with a default, read again from its config source on every {@link #get()}.
 */
public class StringConfigValue extends LiveStringValue implements ConfigValue<String> {

  public StringConfigValue(ConfigSource source, String key, String defaultValue) {
    super(source, key, defaultValue);
  }
}
