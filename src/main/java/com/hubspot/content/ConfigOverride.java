/*
 * Carries configuration changes to listeners: onChange receives an immutable OverrideValue holding
 * a key with an optional base value and an optional override. The three factories cover value
 * only, both, or override only, so at least one side is always present.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

/**
 * Listens for property values and provides customized overrides.
 */
public interface ConfigOverride {
  void onChange(OverrideValue v);

  /**
   * A key with an optional value and an optional override.
   */
  static class OverrideValue
  {
    private final String key;
    private final Optional<String> value;
    private final Optional<String> override;

    /**
     * Private, so instances come only from the factories; each wraps its strings with Optional.of,
     * which throws NullPointerException on null, so a present side never holds null.
     */
    private OverrideValue(String key, Optional<String> value, Optional<String> override) {
      this.key = key;
      this.value = value;
      this.override = override;
    }

    public static OverrideValue ofValue(String key, String value) {
      return new OverrideValue(key, Optional.of(value), Optional.<String>absent());
    }

    public static OverrideValue ofValues(String key, String value, String override) {
      return new OverrideValue(key, Optional.of(value), Optional.of(override));
    }

    public static OverrideValue ofOverride(String key, String override) {
      return new OverrideValue(key, Optional.<String>absent(), Optional.of(override));
    }

    public String getKey() {
      return key;
    }

    public Optional<String> getOverride() {
      return override;
    }

    public Optional<String> getValue() {
      return value;
    }
  }
}
