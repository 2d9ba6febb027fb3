/*
 * Resolves a layout in one portal into a DependencyNode of type LAYOUT, finding it by path or by
 * numeric id.
 */
package com.hubspot.content.data.index;

import com.google.inject.Inject;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.ModelQuery;
import com.hubspot.content.model.index.dependencies.DependencyNode;
import com.hubspot.content.model.index.dependencies.DependencyType;
import com.hubspot.content.model.layout.Layout;

import java.util.Optional;

import org.jooq.impl.DSL;

public class LayoutDependency implements Dependency {

    private final DependencyType dependencyType = DependencyType.LAYOUT;

    private final LayoutRepository layoutRepository;
    private final String identifier;
    private final int portalId;

    @Inject
    public LayoutDependency(LayoutRepository layoutRepository, int portalId, String identifier) {
        this.layoutRepository = layoutRepository;
        this.portalId = portalId;
        this.identifier = identifier;
    }

    @Override
    public Optional<DependencyNode> getDependencyNodeByIdentifier() {
        // Builds a query for rows whose path column equals the identifier and that are not
        // deleted, then runs it through findWithBuffer. This path lookup excludes deleted layouts
        // explicitly.
        return toDependencyNode(this.layoutRepository.findWithBuffer(portalId, ModelQuery.builder()
                .addCondition(DSL.field(DSL.name("path"), String.class).eq(identifier))
                .whereNotDeleted()
                .asQuery()));
    }

    @Override
    public Optional<DependencyNode> getDependencyNodeById() {
        // A non-numeric identifier throws NumberFormatException.
        return toDependencyNode(this.layoutRepository.findById(this.portalId, Long.valueOf(identifier)));
    }

    private Optional<DependencyNode> toDependencyNode(Optional<Layout> template) {
        // The node id is the found layout's id, so a path lookup and an id lookup for the same
        // layout give the same id, type and object type id.
        return template.isPresent()
                ? Optional.of(new DependencyNode(template.get().getId().toString(), dependencyType.getType(), template.get().getCosObjectTypeId()))
                : Optional.empty();
    }
}
