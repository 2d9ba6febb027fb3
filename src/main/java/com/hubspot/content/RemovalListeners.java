package com.hubspot.content;

import com.github.benmanes.caffeine.cache.RemovalListener;
import com.google.common.base.Enums;
import com.google.seventeen.common.cache.RemovalNotification;

public class RemovalListeners {
  /**
   * Holds static helpers only.
   */
  private RemovalListeners() { }

  // causes without a matching constant are reported as EXPIRED
  public static <K, V> RemovalListener<K, V> adapt(final com.google.seventeen.common.cache.RemovalListener<K, V> listener) {
    return (key, value, cause) -> listener.onRemoval(new RemovalNotification<>(
        key,
        value,
        Enums.getIfPresent(com.google.seventeen.common.cache.RemovalCause.class, cause.name()).or(com.google.seventeen.common.cache.RemovalCause.EXPIRED)
    ));
  }
}
