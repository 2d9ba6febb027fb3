/*
 * Derives a Map from a string value with a parser the caller supplies. toMap returns a view whose
 * every call reads and parses the source again, and throws whenever get throws.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.collect.ForwardingMap;

import java.util.Map;

/**
 * @param <K> key
 * @param <V> value
 */
public class MapValue<K, V> extends FunctionValue<Map<K, V>> {
  public MapValue(Value2<String> source, Function<String, Map<K, V>> mapParser) {
    super(source, mapParser);
  }

  public Map<K, V> toMap() {
    return new ForwardingMap<K, V>() {
      @Override
      protected Map<K, V> delegate() {
        return MapValue.this.get();
      }
    };
  }
}
