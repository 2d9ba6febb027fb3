package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of a flexible layout: a list of rows, each holding cells. Unknown JSON properties are
 * ignored when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlexSection {

  /**
   * Starts empty rather than null, so getRows().add works without calling setRows.
   */
  private List<LayoutRow> rows = new ArrayList<>();

  public List<LayoutRow> getRows() {
    return this.rows;
  }

  public void setRows(List<LayoutRow> rows) {
    this.rows = rows;
  }
}
