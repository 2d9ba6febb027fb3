/*
 * Extends the conflict resolver with a per-key eligibility check and, for each key and contact,
 * sets of ids to include or exclude.
 */
package com.hubspot.content;

import com.hubspot.content.ContactProtos.PropertySpec.Selector.PropertyKey;

import java.util.Collections;
import java.util.Set;

public interface ContactIdProvider extends ConflictResolver {

  boolean isEligible(PropertyKey key);

  // no ids by default
  default Set<Long> getExcludedIds(PropertyKey key, ContactView contact) {
    return Collections.emptySet();
  }

  // no ids by default
  default Set<Long> getIncludedIds(PropertyKey key, ContactView contact) {
    return Collections.emptySet();
  }

}
