/*
 * Abstract base of HubspotterTeamAudit, combining an id with team audit attributes.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class HubspotterTeamAuditView implements Identifiable, TeamAuditView {
}
