/*
 * Immutable cost center audit without an id, which becomes a CostCenterAudit once getEgg is given
 * an id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractCostCenterAuditEgg
implements Egg, CostCenterAuditSource
{
    /**
     * setId runs after the source copy, so the id passed in is the one kept.
     */
    public CostCenterAudit withId(final int id) {
        return CostCenterAudit.builder()
            .copyOfSource(this)
            .setId(id)
            .build();
    }

    @Override
    public Identifiable getEgg(int id) {
        return withId(id);
    }
}
