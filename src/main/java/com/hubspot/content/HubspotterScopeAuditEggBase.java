/*
 * Turns this seven-attribute egg into a full HubspotterScopeAudit by copying every attribute and
 * adding the given id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class HubspotterScopeAuditEggBase implements Egg, ScopeAuditView {
    public HubspotterScopeAudit toScopeAudit(int id) {
        return HubspotterScopeAudit.builder().fromScopeAudit(this).id(id).build();
    }

    @Override
    public Identifiable getEgg(int id) {
        return toScopeAudit(id);
    }
}
