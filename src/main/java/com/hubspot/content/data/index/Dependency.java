/*
 * Contract for turning a stored reference into an optional index node, looked up either by
 * identifier or by id.
 */
package com.hubspot.content.data.index;

import com.hubspot.content.model.index.dependencies.DependencyNode;

import java.util.Optional;

public interface Dependency {

    Optional<DependencyNode> getDependencyNodeByIdentifier();

    Optional<DependencyNode> getDependencyNodeById();
}
