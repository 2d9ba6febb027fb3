package com.hubspot.content;

import com.google.common.base.Optional;
import com.netflix.hystrix.HystrixCommandGroupKey;

import java.util.function.Consumer;

/**
 * Applies the Hystrix properties set for a command group: each is read from
 * "<group>.hystrix.<Hystrix property name>", and an unset key leaves the setter as it was.
 */
abstract class HystrixGroupProperties {
  private final ConfigSource config;
  private final String prefix;

  HystrixGroupProperties(ConfigSource config, HystrixCommandGroupKey group) {
    this.config = config;
    this.prefix = group.name() + ".hystrix.";
  }

  void applyInt(String property, Consumer<Integer> setter) {
    apply(config.getOptionalInt(prefix + property), setter);
  }

  void applyBoolean(String property, Consumer<Boolean> setter) {
    apply(config.getOptionalBoolean(prefix + property), setter);
  }

  void applyString(String property, Consumer<String> setter) {
    apply(config.getOptional(prefix + property), setter);
  }

  private static <T> void apply(Optional<T> value, Consumer<T> setter) {
    if (value.isPresent()) {
      setter.accept(value.get());
    }
  }
}
