package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Declares the single hub count that the immutable ParcelUsage value implements and copies.
 */
@Value.Immutable
@ImmutableStyle
public interface ParcelUsageItem {
  int getHubCount();
}
