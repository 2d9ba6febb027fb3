/*
 * Collects widget definition matches in insertion order, and getSerialized maps each match to its
 * own serialized list in that order. getWidgetDefinitions returns the live backing list, not a
 * copy.
 */
package com.hubspot.content.model;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class DefinitionMeta {
  private List<WidgetDefinitionMatch> widgetDefinitions;

  public DefinitionMeta() {
    widgetDefinitions = new ArrayList<>();
  }

  public List<WidgetDefinitionMatch> getWidgetDefinitions() {
    return widgetDefinitions;
  }

  public void addWidgetDefinition(WidgetDefinitionMatch widgetDefinition) {
    widgetDefinitions.add(widgetDefinition);
  }

  public List<List> getSerialized() {
    return widgetDefinitions.stream()
      .map(match -> match.getSerialized())
      .collect(Collectors.toList());
  }
}
