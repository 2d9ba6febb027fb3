/*
 * Serves a single property group, dealinformation with display name Deal Information, to every
 * portal, ignoring the portal id.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.hubspot.content.PropertyProtos.PropertyGroupDefinition;

import java.util.Collection;

public class DealInformationProvider implements InformationProvider {
    public static final PropertyGroupDefinition dealGroup = PropertyGroupDefinition.newBuilder()
        .setName("dealinformation")
        .setDisplayName("Deal Information")
        .setDisplayOrder(0)
        .build();

    /**
     * Keyed by the group's own name, so getGroup with "dealinformation" finds it, and any other
     * name, or null, gives absent.
     */
    public static final ImmutableMap<String, PropertyGroupDefinition> groupMap =
        ImmutableMap.<String, PropertyGroupDefinition>builder()
            .put(dealGroup.getName(), dealGroup)
            .build();

    @Override
    public Collection<PropertyGroupDefinition> getGroups(int portalId) {
        // A one-element view of the map's values.
        return groupMap.values();
    }

    @Override
    public Optional<PropertyGroupDefinition> getGroup(int portalId, String name) {
        return Optional.<PropertyGroupDefinition>fromNullable(groupMap.get(name));
    }
}
