/*
 * Carries an optional list of event types. An absent value means no list was given, while a
 * present empty list is a real, empty selection.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.List;

public class TypeFilter {
  private Optional<List<WorkflowEventType>> types = Optional.absent();

  @JsonCreator
  public TypeFilter(
    @JsonProperty("types") Optional<List<WorkflowEventType>> types
  ) {
    this.types = types;
  }

  public Optional<List<WorkflowEventType>> getTypes() {
    return types;
  }

  public void setTypes(Optional<List<WorkflowEventType>> types) {
    this.types = types;
  }

  /**
   * Converts each name with WorkflowEventType.valueOf, keeping input order. An empty collection
   * gives a present, empty list rather than absent.
   */
  public static TypeFilter fromTypeNames(Collection<String> typeNames) {
    List<WorkflowEventType> types = typeNames
      .stream()
      .map(WorkflowEventType::valueOf)
      .collect(GuavaCollectors.toImmutableList());
    return new TypeFilter(Optional.of(types));
  }
}
