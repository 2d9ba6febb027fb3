/*
 * Resolves a custom widget in one portal, referenced by name or by numeric id, into a
 * DependencyNode, or empty when the repository finds nothing.
 */
package com.hubspot.content.data.index;

import com.google.inject.Inject;
import com.hubspot.content.data.customwidgets.CustomWidgetRepository;
import com.hubspot.content.model.CustomWidget;
import com.hubspot.content.model.index.dependencies.DependencyNode;
import com.hubspot.content.model.index.dependencies.DependencyType;

import java.util.Optional;

public class CustomWidgetDependency implements Dependency {

    private final DependencyType dependencyType = DependencyType.CUSTOM_WIDGET;

    private final CustomWidgetRepository customWidgetRepository;
    private final String identifier;
    private final int portalId;

    @Inject
    public CustomWidgetDependency(CustomWidgetRepository customWidgetRepository, int portalId, String identifier) {
        this.customWidgetRepository = customWidgetRepository;
        this.portalId = portalId;
        this.identifier = identifier;
    }

    @Override
    public Optional<DependencyNode> getDependencyNodeByIdentifier() {
        // The identifier is treated as the widget name.
        return toDependencyNode(this.customWidgetRepository.findByName(this.portalId, this.identifier));
    }

    @Override
    public Optional<DependencyNode> getDependencyNodeById() {
        // Parses the identifier as a long, so a non-numeric identifier throws
        // NumberFormatException instead of returning empty.
        return toDependencyNode(this.customWidgetRepository.findById(this.portalId, Long.valueOf(identifier)));
    }

    private Optional<DependencyNode> toDependencyNode(Optional<CustomWidget> template) {
        // The node carries the found widget's id as a string, the CUSTOM_WIDGET type string and
        // the widget's own COS object type id.
        return template.isPresent()
            ? Optional.of(new DependencyNode(template.get().getId().toString(), dependencyType.getType(), template.get().getCosObjectTypeId()))
                : Optional.empty();
    }
}
