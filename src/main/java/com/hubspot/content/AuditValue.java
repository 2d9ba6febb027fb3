/*
 * Audit record whose action time defaults to the current wall-clock milliseconds when none is
 * given.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public interface AuditValue extends AuditRecord {

  @Override
  @Value.Default
  default long getActionAt() {
    return System.currentTimeMillis();
  }
}
