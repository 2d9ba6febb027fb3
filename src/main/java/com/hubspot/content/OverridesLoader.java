package com.hubspot.content;

import com.google.common.base.Function;

/**
 * Reads a raw override setting and parses it into its typed form.
 */
public class OverridesLoader<T> {
  private final Value2<String> rawOverrides;
  private final Function<String, T> parser;

  public OverridesLoader(Value2<String> rawOverrides, Function<String, T> parser) {
    this.rawOverrides = rawOverrides;
    this.parser = parser;
  }

  public T load() {
    return parser.apply(rawOverrides.get());
  }
}
