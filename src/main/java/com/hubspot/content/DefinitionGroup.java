/*
 * Groups definitions under one name, taken from the namespace of the first definition, and keeps
 * them sorted oldest first by creation time.
 */
package com.hubspot.content;

import java.util.List;
import java.util.stream.Collectors;

public class DefinitionGroup {
  private String name;
  private List<ContentDefinition> definitions;

  /**
   * The list must be non-empty and every createdAt non-null, or next and compareTo throw;
   * namespaces after the first are not checked against the chosen name.
   */
  public static DefinitionGroup fromDefinitions(List<ContentDefinition> definitions) {
    return new DefinitionGroup()
        .setName(definitions.iterator().next().getNamespace())
        .setDefinitions(definitions.stream()
            .sorted((ContentDefinition c1, ContentDefinition c2) -> c1.getCreatedAt().compareTo(c2.getCreatedAt()))
            .collect(Collectors.toList()));
  }

  public String getName() {
    return name;
  }

  public DefinitionGroup setName(String name) {
    this.name = name;
    return this;
  }

  public List<ContentDefinition> getDefinitions() {
    return definitions;
  }

  public DefinitionGroup setDefinitions(List<ContentDefinition> definitions) {
    this.definitions = definitions;
    return this;
  }
}
