/*
 * Immutable value type that joins Identifiable with the scope audit fields.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface ScopeAuditRecord2 extends Identifiable, ScopeAudit2 {
}
