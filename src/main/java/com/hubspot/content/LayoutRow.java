/*
 * Row in the converted flex layout: an id, a style left null until set, and an ordered list of
 * cells. The cells list starts empty and is returned directly, so LayoutConverter appends to it in
 * place.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LayoutRow {

  private String id;
  private LayoutCellStyle style;
  private List<FlexCell> cells = new ArrayList<>();

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public LayoutCellStyle getStyle() {
    return this.style;
  }

  public void setStyle(LayoutCellStyle style) {
    this.style = style;
  }

  public List<FlexCell> getCells() {
    return this.cells;
  }

  public void setCells(List<FlexCell> cells) {
    this.cells = cells;
  }
}
