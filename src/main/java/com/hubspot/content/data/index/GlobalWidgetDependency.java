/*
 * Resolves a global widget in one portal into a DependencyNode of type GLOBAL_WIDGET, looking it
 * up by label or by numeric id, or gives empty when no widget is found.
 */
package com.hubspot.content.data.index;

import com.google.inject.Inject;
import com.hubspot.content.data.widgets.WidgetRepository;
import com.hubspot.content.model.Widget;
import com.hubspot.content.model.index.dependencies.DependencyNode;
import com.hubspot.content.model.index.dependencies.DependencyType;

import java.util.Optional;

public class GlobalWidgetDependency implements Dependency {

    private final DependencyType dependencyType = DependencyType.GLOBAL_WIDGET;

    private final WidgetRepository widgetRepository;
    private final String identifier;
    private final int portalId;

    @Inject
    public GlobalWidgetDependency(WidgetRepository widgetRepository, int portalId, String identifier) {
        this.widgetRepository = widgetRepository;
        this.portalId = portalId;
        this.identifier = identifier;
    }

    @Override
    public Optional<DependencyNode> getDependencyNodeByIdentifier() {
        // The identifier is matched against the widget label.
        return toDependencyNode(this.widgetRepository.findByLabel(this.portalId, this.identifier));
    }

    @Override
    public Optional<DependencyNode> getDependencyNodeById() {
        // The identifier must parse as a long, or NumberFormatException escapes.
        return toDependencyNode(this.widgetRepository.findById(this.portalId, Long.valueOf(identifier)));
    }

    private Optional<DependencyNode> toDependencyNode(Optional<Widget> template) {
        // Uses the stored widget's id and COS object type id, so the node reflects the record
        // found rather than the identifier given.
        return template.isPresent()
            ? Optional.of(new DependencyNode(template.get().getId().toString(), dependencyType.getType(), template.get().getCosObjectTypeId()))
                : Optional.empty();
    }
}
