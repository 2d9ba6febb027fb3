/*
 * Turns a placement GUID into a DependencyNode of type PLACEMENT with no repository lookup, so
 * lookups by identifier and by id behave the same.
 */
package com.hubspot.content.data.index;

import com.google.inject.Inject;
import com.hubspot.content.model.index.CosIndexObjectType;
import com.hubspot.content.model.index.dependencies.DependencyNode;
import com.hubspot.content.model.index.dependencies.DependencyType;

import java.util.Optional;
import java.util.UUID;

public class PlacementDependency implements Dependency {

    private final DependencyType dependencyType = DependencyType.PLACEMENT;

    private final String identifier;

    @Inject
    public PlacementDependency(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public Optional<DependencyNode> getDependencyNodeByIdentifier() {
        // placement dependency nodes are always indexed based on the guid - so this uses the same logic
        return getDependencyNode();
    }

    @Override
    public Optional<DependencyNode> getDependencyNodeById() {
        return getDependencyNode();
    }

    public Optional<DependencyNode> getDependencyNode() {
        try {
            UUID uuid = UUID.fromString(this.identifier);
            // Printing the parsed UUID gives its canonical lower-case form, and the object type id
            // is fixed to CosIndexObjectType.PLACEMENT.
            return Optional.of(new DependencyNode(uuid.toString(), dependencyType.getType(), CosIndexObjectType.PLACEMENT.getId()));
        } catch (IllegalArgumentException exception) {
            // Any identifier that UUID.fromString rejects gives empty.
            return Optional.empty();
        }
    }
}
