/*
 * Value contract of two strings, key and mount, implemented by the immutable VaultCacheKey.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public interface VaultCacheKeyValue {
  String getKey();
  String getMount();
}
