/*
 * Holds the list of dependency nodes read from JSON, and ignores any properties it does not know.
 */
package com.hubspot.content.model.index.dependencies;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DependenciesResult {
  private List<DependencyNode> dependencies = new ArrayList<>();

  /**
   * The no-argument constructor keeps the empty list set at the field.
   */
  public DependenciesResult() { }

  @JsonCreator
  public DependenciesResult(@JsonProperty("dependencies") List<DependencyNode> dependencies) {
    // Stores the given list as it is; when the JSON has no "dependencies" property, Jackson passes
    // null here instead of the empty default.
    this.dependencies = dependencies;
  }

  public List<DependencyNode> getDependencies() {
    return dependencies;
  }

  @Override
  public String toString() {
    return "DependenciesResult contains: " + dependencies;
  }
}
