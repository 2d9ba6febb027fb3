/*
 * Base for typed settings read from a ConfigSource under keys built from a format template. Each
 * getter formats the key and asks the store for a typed Value2.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.seventeen.common.base.Converter;

abstract class TemplatedProperty {

  private final ConfigSource store;
  private final String template;

  TemplatedProperty(ConfigSource store, String template) {
    this.store = store;
    this.template = template;
  }

  private String formatKey(String key) {
    // Template "app.%s.enabled" with key "x" yields "app.x.enabled"; a template without %s ignores
    // the key.
    return String.format(template, key);
  }

  protected Value2<Boolean> getBoolean(String key) {
    return store.getBooleanProperty(formatKey(key));
  }

  protected Value2<Integer> getInteger(String key) {
    return store.getIntegerProperty(formatKey(key));
  }

  protected <T> Value2<T> getConverted(final String key, final Converter<String, T> converter) {
    return store.getProperty(formatKey(key), new Function<String, T>() {
      @Override
      public T apply(String input) {
        return converter.convert(input);
      }
    });
  }
}
