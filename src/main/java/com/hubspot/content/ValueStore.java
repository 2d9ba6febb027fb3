/*
 * String-keyed value storage with per-write expiry seconds; lookups return Guava Optional.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

public interface ValueStore<ValueType> {

  Optional<ValueType> findValue(String key);

  ValueType putValue(String key, ValueType value, int expireSeconds);

  ValueType replaceValue(String key, ValueType value, int expireSeconds);

  void delete(String key);

}
