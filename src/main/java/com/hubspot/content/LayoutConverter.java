/*
 * Converts a LayoutSection tree into a FlexSection of rows and cells in one pass at construction.
 * Along the way it collects every widget found into a name-keyed map of JSON-style objects. Cells
 * keep only widget names, so callers read getRoot for structure and getWidgets for widget data.
 */
package com.hubspot.content;

import com.hubspot.content.model.layout.LayoutSection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LayoutConverter {

  private final FlexSection root = new FlexSection();
  private final Map<String, Object> widgets = new LinkedHashMap<>();

  public LayoutConverter(LayoutSection layout) {
    this.root.getRows().addAll(this.convertRows(layout.getRows()));
  }

  private List<LayoutRow> convertRows(List<Map<String, LayoutSection>> rows) {
    List<LayoutRow> convertedRows = new ArrayList<>();
    for (Map<String, LayoutSection> row : rows) {
      LayoutRow rowObj = new LayoutRow();
      // Cells follow the row map's iteration order, and the map keys are discarded.
      for (LayoutSection cell : row.values()) {
        rowObj.getCells().add(this.convertSection(cell));
      }
      convertedRows.add(rowObj);
    }
    return convertedRows;
  }

  private FlexCell convertSection(LayoutSection section) {
    FlexCell cell = new FlexCell();
    cell.setId(section.getName());
    cell.setWidth(section.getW());
    // Recursion through convertRows handles nested rows at any depth.
    cell.getRows().addAll(this.convertRows(section.getRows()));
    for (LayoutSection widget : section.getWidgets()) {
      // A later widget with the same name replaces the earlier value but keeps its original
      // position in the map, while every cell that held it still lists the name.
      this.widgets.put(widget.getName(), Json.mapper.convertValue(widget, Json.objectMapType));
      cell.getWidgets().add(widget.getName());
    }
    return cell;
  }

  public FlexSection getRoot() {
    return this.root;
  }

  public Map<String, Object> getWidgets() {
    return this.widgets;
  }
}
