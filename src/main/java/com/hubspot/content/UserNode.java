/*
 * Turns this view into a full user profile for the given id through the Hubspotter2 builder;
 * getEgg exposes the same conversion through the Egg interface.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public abstract class UserNode implements Egg, HubspotterEggView {
    public UserProfile getUserAt(int id) {
        return Hubspotter2.builder()
                .fromView(this)
                .withId(id)
                .build();
    }

    @Override
    public Identifiable getEgg(
            int id
    ) {
        return getUserAt(id);
    }
}
