/*
 * Declares a stored limit-usage audit: the HubLimitUsageIdentified attributes plus an Identifiable
 * id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface HubLimitUsageAuditRecord extends Identifiable, HubLimitUsageIdentified {
}
