/*
 * Declares an immutable value pairing a role-scope reference with an id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface RoleScopeAuditData extends Identifiable, RoleScopeRef {
}
