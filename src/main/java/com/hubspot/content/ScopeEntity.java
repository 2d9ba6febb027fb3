package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ScopeEntity implements AuditEggFactory, ScopeInfo {
    /**
     * The id is passed explicitly from this entity's getId. createAudit below simply delegates
     * here.
     */
    public HubspotterScopeAuditEgg toScopeEntity(Audit audit) {
        return HubspotterScopeAuditEgg.builder()
                .audit(audit)
                .fromEntity(this)
                .id(this.getId())
                .build();
    }

    @Override
    public Egg createAudit(Audit audit) {
        return toScopeEntity(audit);
    }
}
