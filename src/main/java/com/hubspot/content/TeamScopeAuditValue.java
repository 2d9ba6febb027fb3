/*
 * Audit value type that joins an id to the team-scope audit fields.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface TeamScopeAuditValue extends Identifiable, TeamScopeAuditCore {
}
