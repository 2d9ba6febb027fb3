package com.hubspot.content;

import java.util.Set;

import org.immutables.value.Value;

/**
 * LimitUsage2 and its JSON holder implement every accessor here, so a new accessor must be added
 * to both.
 */
@Value.Immutable
@ImmutableStyle
public interface LimitUsageView {
  /**
   *
   * @return Parcel IDs using this limit
   */
  Set<Integer> getParcelIds();

  /**
   *
   * @return Legacy product IDs using this limit
   */
  Set<Integer> getLegacyProductIds();

  /**
   *
   * @return Legacy family IDs using this limit
   */
  Set<Integer> getLegacyFamilyIds();
}
