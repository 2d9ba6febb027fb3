/*
 * Immutable hubspotter-team record that makes audit eggs. createAudit hands the Audit to toRecord,
 * which copies the audit entry and this record's hubspotter reference into a
 * HubspotterTeamAuditEgg.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class HubspotterTeamBase implements AuditEggFactory<Egg>, HasHubspotterAndTeam {

    /**
     * The new egg's hubspotterTeamId is this record's own getId() value.
     */
    public HubspotterTeamAuditEgg toRecord(Audit audit) {
        return HubspotterTeamAuditEgg.builder().fromAuditEntry(audit).fromHubspotterRef(this).setHubspotterTeamId(getId()).build();
    }

    @Override
    public Egg createAudit(Audit audit) {
        return toRecord(audit);
    }

}
