package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Stored hubspotter audit: the hubspotter's employee details and the audit action, carrying an id
 * from Identifiable.
 */
@Value.Immutable
@ImmutableStyle
public abstract class HubspotterRefValue implements Identifiable, HubspotterRef, AuditRecord, HubspotterEggView {
}
