/*
 * Looks up property group definitions per portal: either all groups, or one by name as an
 * Optional.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.hubspot.content.PropertyProtos.PropertyGroupDefinition;

import java.util.Collection;

public interface InformationProvider {
    public Collection<PropertyGroupDefinition> getGroups(int portalId);

    public Optional<PropertyGroupDefinition> getGroup(int portalId, String name);
}
