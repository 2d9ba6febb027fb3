/*
 * Holds a labelled, named group of widget presets that Jackson builds through the annotated
 * constructor; there are no setters, so the values can only be read back through the getters.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class WidgetPresetGroup {
  private String label;
  private String name;
  private List<WidgetPreset> widgets;

  /**
   * Each argument binds to the JSON property of the same name, and a property missing from the
   * input arrives as null.
   */
  public WidgetPresetGroup(
    @JsonProperty("label") String label,
    @JsonProperty("name") String name,
    @JsonProperty("widgets") List<WidgetPreset> widgets
  ) {
    this.name = name;
    this.label = label;
    this.widgets = widgets;
  }

  public String getLabel() {
    return label;
  }

  public String getName() {
    return name;
  }

  public List<WidgetPreset> getWidgets() {
    return widgets;
  }
}
