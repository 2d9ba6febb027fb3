/*
 * Unsaved hubspotter-team record that becomes a stored HubspotterTeam by copying its own fields
 * and adding the given id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class HubspotterTeamEggBase implements Egg, HasHubspotterAndTeam {
    public HubspotterTeam toEntry(int id) {
        return HubspotterTeam.builder().mergeFrom(this).setId(id).build();
    }

    @Override
    public Identifiable getEgg(int id) {
        return toEntry(id);
    }
}
