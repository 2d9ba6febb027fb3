package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ScopeAuditRecord implements AuditEggFactory, HasHubspotterAndTeam {

    /**
     * The new egg's hubspotterTeamId is this record's own getId() value.
     */
    public HubspotterTeamAuditEgg toRecord(Audit audit) {
        return HubspotterTeamAuditEgg.builder().fromAudit(audit).fromHubspotterAndTeam(this).hubspotterTeamId(getId()).build();
    }

    @Override
    public Egg createAudit(Audit audit) {
        return toRecord(audit);
    }

}
