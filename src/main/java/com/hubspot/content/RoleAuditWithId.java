/*
 * Role audit data plus Identifiable's id; RoleAudit implements it immutably.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface RoleAuditWithId extends Identifiable, RoleAuditBase {

}
