/*
 * Immutable hubspotter property without an id. getEgg turns it into a HubspotterProperty that
 * carries the given id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AbstractHubspotterPropertyEgg implements Egg, HubspotterPropertyCore {
    /**
     * Copies the property fields, then sets the given id.
     */
    public HubspotterProperty toEvent(int id) {
        return HubspotterProperty.builder()
                .mergeProperty(this)
                .setId(id)
                .build();
    }

    @Override
    public Identifiable getEgg(int id) {
        return toEvent(id);
    }
}
