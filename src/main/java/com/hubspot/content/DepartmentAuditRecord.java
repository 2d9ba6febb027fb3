/*
 * Declares an immutable department audit value that carries an id plus DepartmentAuditView fields.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface DepartmentAuditRecord extends Identifiable, DepartmentAuditView {
}
