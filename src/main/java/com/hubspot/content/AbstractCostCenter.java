/*
 * Cost-center value type that CostCenter extends; it turns itself into an audit entry that carries
 * its name and id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractCostCenter
implements AuditEggFactory<Egg>, Named2, IdNamed
{
    public CostCenterAuditEgg toEntry(final Audit audit) {
        return CostCenterAuditEgg.builder()
            .copyOfAudit(audit)
            .setName(getName())
            .setCostCenterId(getId())
            .build();
    }

    @Override
    public Egg createAudit(Audit audit) {
        // Audit factory hook that returns the same entry as toEntry.
        return toEntry(audit);
    }
}
