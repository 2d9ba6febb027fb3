package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of a flexible layout row: its width in grid columns, and either nested rows or the
 * names of the widgets that it shows. Unknown JSON properties are ignored when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlexCell {

  private String id;
  private int width;
  /**
   * Both lists start empty rather than null, so getRows().add and getWidgets().add work without
   * a setter call.
   */
  private List<LayoutRow> rows = new ArrayList<>();
  private List<String> widgets = new ArrayList<>();

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public int getWidth() {
    return this.width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public List<LayoutRow> getRows() {
    return this.rows;
  }

  public void setRows(List<LayoutRow> rows) {
    this.rows = rows;
  }

  public List<String> getWidgets() {
    return this.widgets;
  }

  public void setWidgets(List<String> widgets) {
    this.widgets = widgets;
  }
}
