/*
 * Immutable management scope that builds an audit egg from the audit metadata, its approval fields
 * and its own id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractManagementScope implements AuditEggFactory<Egg>, ManagementScopeView {

    /**
     * setManagementScopeId runs after both copies, so the audit names this scope's id.
     */
    public ManagementScopeAuditEgg toAuditEvent(Audit metaData)
    {
        return ManagementScopeAuditEgg.builder()
                .fromEntry(metaData)
                .fromApproval(this)
                .setManagementScopeId(getId()).build();
    }
    @Override
    public Egg createAudit(Audit metaData)
    {
        return toAuditEvent(metaData);
    }
}
