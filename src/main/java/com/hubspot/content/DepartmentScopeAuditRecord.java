/*
 * An immutable department scope audit view that is also Identifiable.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class DepartmentScopeAuditRecord implements Identifiable, DepartmentScopeAuditView  {

}
