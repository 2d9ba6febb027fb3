/*
 * Combines the audit attributes with an id; EmployeeTypeAudit is its immutable implementation.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface EmployeeTypeAuditEntry extends Identifiable, EmployeeTypeAuditAttributes {}
