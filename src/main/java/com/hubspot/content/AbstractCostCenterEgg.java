/*
 * Cost-center draft that holds only a name and becomes a full CostCenter once an id is assigned.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractCostCenterEgg
implements Egg, Named2
{
    public CostCenter withId(final int id) {
        // setId5 runs after fromNamed, so the given id overrides any id copied from this object.
        return CostCenter.builder()
            .fromNamed(this)
            .setId5(id)
            .build();
    }

    @Override
    public Identifiable getEgg(int id) {
        return withId(id);
    }
}
