/*
 * Scope data without an id, which becomes a HubspotterScope once an id is given.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ScopeEggBase implements Egg, ScopeInfo {
    @Value.Default
    @Override
    public boolean isApproved() {
        // HubspotterScopeEgg's builder falls back to this false when approved is never set.
        return false;
    }

    /**
     * fromScope fills the other three required fields, so only id is still needed for build to
     * succeed.
     */
    public HubspotterScope toScope(int id) {
        return HubspotterScope.builder()
                .fromScope(this)
                .id(id)
                .build();
    }

    @Override
    public Identifiable getEgg(int id) {
        return toScope(id);
    }
}
