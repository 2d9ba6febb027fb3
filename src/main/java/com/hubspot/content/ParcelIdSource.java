/*
 * Adds to ParcelEggView an optional set of integer limit ids.
 */
package com.hubspot.content;

import java.util.Optional;
import java.util.Set;

public interface ParcelIdSource extends ParcelEggView {
  Optional<Set<Integer>> getOptionalLimitIds();
}
