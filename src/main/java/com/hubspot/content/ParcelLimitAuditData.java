/*
 * Declares an immutable value type that is both Identifiable and a ParcelLimitAuditSource.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ParcelLimitAuditData extends
  Identifiable,
  ParcelLimitAuditSource {
}
