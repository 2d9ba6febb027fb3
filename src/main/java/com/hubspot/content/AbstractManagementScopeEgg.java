/*
 * Immutable management scope without an id, unapproved unless set otherwise. It becomes a
 * ManagementScope once getEgg gives it an id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractManagementScopeEgg implements Egg, ManagementScopeView {

    /**
     * Defaults to false, so a new scope stays unapproved unless approval is set explicitly.
     */
    @Override
    @Value.Default
    public boolean isApproved()
    {
        return false;
    }

    /**
     * Copies the scope fields, then sets the given id.
     */
    public ManagementScope toEventWithId(int id)
    {
        return ManagementScope.builder()
                .fromScope(this)
                .setId(id)
                .build();
    }
    @Override
    public Identifiable getEgg(int id)
    {
        return toEventWithId(id);
    }
}
