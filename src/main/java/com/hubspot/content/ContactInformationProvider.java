/*
 * Serves the property group definitions PropertyGroup2.excluding returns for a set holding only
 * contactinformation. They are the same for every portal, since portalId is never read. Unlike the
 * company provider it has no @Inject constructor and relies on the implicit no-argument one.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;
import com.hubspot.content.PropertyProtos.PropertyGroupDefinition;

import java.util.Collection;

public class ContactInformationProvider implements InformationProvider {
    private static final ImmutableMap<String, PropertyGroupDefinition> groupMap = PropertyGroup2.excluding(
        Sets.newHashSet(PropertyGroup2.contactinformation));
    private static final ImmutableCollection<PropertyGroupDefinition> groups = ImmutableList
        .<PropertyGroupDefinition>builder()
        .addAll(groupMap.values())
        .build();

    @Override
    public Collection<PropertyGroupDefinition> getGroups(int portalId) {
        return groups;
    }

    @Override
    public Optional<PropertyGroupDefinition> getGroup(int portalId, String name) {
        // Absent for any name not in groupMap, including null.
        return Optional.<PropertyGroupDefinition>fromNullable(groupMap.get(name));
    }
}
