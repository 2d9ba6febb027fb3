/*
 * Turns a form GUID into a DependencyNode without any repository lookup, so both lookup methods
 * give the same result.
 */
package com.hubspot.content.data.index;

import com.google.inject.Inject;
import com.hubspot.content.model.index.CosIndexObjectType;
import com.hubspot.content.model.index.dependencies.DependencyNode;
import com.hubspot.content.model.index.dependencies.DependencyType;

import java.util.Optional;
import java.util.UUID;

public class FormDependency implements Dependency {

    private final DependencyType dependencyType = DependencyType.FORM;

    private final String identifier;

    @Inject
    public FormDependency(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public Optional<DependencyNode> getDependencyNodeByIdentifier() {
        // form dependency nodes are always indexed based on the guid - so this uses the same logic
        return getDependencyNode();
    }

    @Override
    public Optional<DependencyNode> getDependencyNodeById() {
        return getDependencyNode();
    }

    public Optional<DependencyNode> getDependencyNode() {
        try {
            // Parsing and then printing the UUID normalizes the text; for example, upper-case hex
            // digits come back in lower case.
            UUID uuid = UUID.fromString(this.identifier);
            // The object type id comes from CosIndexObjectType.FORM because no model is loaded.
            return Optional.of(new DependencyNode(uuid.toString(), dependencyType.getType(), CosIndexObjectType.FORM.getId()));
        } catch (IllegalArgumentException                                                                   e) {
          // A string that is not a UUID gives empty instead of an error.
          return Optional.empty();
        }
    }
}
