/*
 * Resolves a coded file into a DependencyNode of type CODED_FILES, looking it up through the
 * template repository by numeric id or by path.
 */
package com.hubspot.content.data.index;

import com.google.inject.Inject;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.index.dependencies.DependencyNode;
import com.hubspot.content.model.index.dependencies.DependencyType;

import java.util.Optional;

public class ExtensionResourceDependency implements Dependency {

    private final DependencyType dependencyType = DependencyType.CODED_FILES;

    private final TemplateRepository templateRepository;
    private final String identifier;
    private final int portalId;

    @Inject
    public ExtensionResourceDependency(TemplateRepository templateRepository, int portalId, String identifier) {
        this.templateRepository = templateRepository;
        this.portalId = portalId;
        this.identifier = identifier;
    }

    @Override
    public Optional<DependencyNode> getDependencyNodeById() {
        // The identifier must parse as a long, or NumberFormatException is thrown.
        return toDependencyNode(templateRepository.findById(portalId, Long.valueOf(identifier)));
    }

    @Override
    public Optional<DependencyNode> getDependencyNodeByIdentifier() {
        // Optional.of throws NullPointerException if findByPathWithQuery returns null.
        return toDependencyNode(Optional.of(templateRepository.findByPathWithQuery(portalId, identifier)));
    }

    private Optional<DependencyNode> toDependencyNode(Optional<ExtensionResource> template) {
        // The resource must be present, and its id must also pass Truthiness.truthy; otherwise the
        // result is empty.
        return template.isPresent() && Truthiness.truthy(template.get().getId())
            ? Optional.of(new DependencyNode(template.get().getId().toString(), dependencyType.getType(), template.get().getCosObjectTypeId()))
                : Optional.empty();
    }
}
