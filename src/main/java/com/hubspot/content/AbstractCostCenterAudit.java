/*
 * Immutable cost center audit record that also has an id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractCostCenterAudit
implements Identifiable, CostCenterAuditSource {}
