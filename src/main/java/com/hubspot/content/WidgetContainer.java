package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget container of a page's edit schema and the editable widgets it holds. Unknown JSON
 * properties are ignored when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WidgetContainer {
  private List<EditForm> widgets = new ArrayList<>();

  public List<EditForm> getWidgets() {
    return widgets;
  }

  public void setWidgets(List<EditForm> widgets) {
    this.widgets = widgets;
  }
}
