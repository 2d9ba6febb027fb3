/*
 * Stored scope with an id that can produce an audit egg from an Audit.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ScopeEntity implements AuditEggFactory<Egg>, ScopeInfo {
    /**
     * The builder copies audit and scope fields, then takes hubspotterScopeId from this scope's
     * getId().
     */
    public HubspotterScopeAuditEgg toScopeEntity(Audit audit) {
        return HubspotterScopeAuditEgg.builder()
                .fromAuditData(audit)
                .fromEggData(this)
                .hubspotterScopeId(this.getId())
                .build();
    }

    @Override
    public Egg createAudit(Audit audit) {
        return toScopeEntity(audit);
    }
}
