package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractCostCenter
implements AuditEggFactory, Named2, IdNamed
{
    /**
     * The entry's cost center id is taken from getId of this same object.
     */
    public CostCenterAuditEgg toEntry(final Audit audit) {
        return CostCenterAuditEgg.builder()
            .setAudit(audit)
            .setCostCenter(this)
            .setCostCenterId(getId())
            .build();
    }

    /**
     * Audit factory hook that delegates to toEntry.
     */
    @Override
    public Egg createAudit(Audit audit) {
        return toEntry(audit);
    }
}
