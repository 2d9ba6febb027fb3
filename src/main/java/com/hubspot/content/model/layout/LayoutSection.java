/*
 * Node of a layout tree. Each section can hold rows, each a map from key to child section, plus
 * widget and cell lists. It also carries position (x, w), root/row/cell and container flags, CSS
 * values and wrapping HTML. The copy constructor clones rows recursively but shares widget and
 * cell sections. The iterator visits the tree depth-first in preorder through rows and
 * widget_container widgets. equals and hashCode cover every instance field, recursing into
 * children through the collections' own equality.
 */
package com.hubspot.content.model.layout;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.google.common.collect.Lists;
import com.hubspot.content.NamingStrategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Data model representing a layout in nested tree form.
 * This class is part of an umbrella Layout data model.
 * This model is Polymorphic. Depending on the Type of Layout Section there are different fields within
 */
@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class LayoutSection implements Serializable, Iterable<LayoutSection> {
  private static final long serialVersionUID = 5104846291941842971L;
  private int x;
  private int w;
  private boolean isContainer;
  private boolean isInContainer;
  private String name;
  private String label;
  private String type;
  private String sectionName;
  /**
   * params, widgets, rows and cells start as empty collections, while name, label, type,
   * sectionName and htmlElement start null.
   */
  private Map<String, Object> params = new HashMap<>();
  private List<LayoutSection> widgets = new ArrayList<>();
  /**
   * Each map is one row. The iterator follows only entries whose keys are all digits; equals and
   * the copy constructor include every entry.
   */
  private List<Map<String, LayoutSection>> rows = new ArrayList<>();
  private List<LayoutSection> cells = new ArrayList<>();
  private boolean root;
  private boolean row;
  private boolean cell;
  /**
   * The HTML and CSS strings default to "" rather than null.
   */
  private String startingHtml = "";
  private String endingHtml = "";
  private String cssClass = "";
  private String cssStyle = "";
  private String cssId = "";
  private String cssIdStr = "";
  private String htmlElement;


  public LayoutSection() {

  }

  public LayoutSection(String type) {
    this.type = type;
  }

  /**
   * Rows are copied deeply, with each section cloned. Params, widgets and cells get new containers
   * that hold the same entries, so widget and cell sections are shared with the source.
   */
  public LayoutSection(LayoutSection s) {
    this.x = s.x;
    this.w = s.w;
    this.isContainer = s.isContainer;
    this.isInContainer = s.isInContainer;
    this.name = s.name;
    this.label = s.label;
    this.type = s.type;
    this.sectionName = s.sectionName;
    // new HashMap and new ArrayList throw NullPointerException if the source's params, widgets or
    // rows were set to null.
    this.params = new HashMap<>(s.params);
    this.widgets = new ArrayList<>(s.widgets);
    this.rows = new ArrayList<>(s.rows.size());
    for (Map<String, LayoutSection> row : s.rows) {
      // LinkedHashMap keeps the source row's key iteration order in the copy.
      Map<String, LayoutSection> newRow = new LinkedHashMap<>(row.size());
      for (Map.Entry<String, LayoutSection> e : row.entrySet()) {
        newRow.put(e.getKey(), new LayoutSection(e.getValue()));
      }
      this.rows.add(newRow);
    }
    this.cssClass = s.cssClass;
    this.cssStyle = s.cssStyle;
    this.cssId = s.cssId;
    this.cssIdStr = s.cssIdStr;
    // A null cells list is carried over as null instead of throwing.
    this.cells = s.cells == null ? null : new ArrayList<>(s.cells);
    this.root = s.root;
    this.row = s.row;
    this.cell = s.cell;
    this.startingHtml = s.startingHtml;
    this.endingHtml = s.endingHtml;
    this.htmlElement = s.htmlElement;
  }

  public LayoutSection(int i) {

  }

  public int getX() {
    return x;
  }

  public void setX(int x) {
    this.x = x;
  }

  public int getW() {
    return w;
  }

  public void setW(int w) {
    this.w = w;
  }

  public boolean getIsContainer() {
    return isContainer;
  }

  public void setIsContainer(boolean isContainer) {
    this.isContainer = isContainer;
  }

  public boolean getIsInContainer() {
    return isInContainer;
  }

  public void setIsInContainer(boolean isInContainer) {
    this.isInContainer = isInContainer;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getSectionName() {
    return sectionName;
  }

  public void setSectionName(String sectionName) {
    this.sectionName = sectionName;
  }

  public Map<String, Object> getParams() {
    return params;
  }

  public void setParams(Map<String, Object> params) {
    this.params = params;
  }

  public List<LayoutSection> getWidgets() {
    return widgets;
  }

  public void setWidgets(List<LayoutSection> widgets) {
    this.widgets = widgets;
  }

  public List<Map<String, LayoutSection>> getRows() {
    return rows;
  }

  public void setRows(List<Map<String, LayoutSection>> rows) {
    this.rows = rows;
  }

  public List<LayoutSection> getCells() {
    return cells;
  }

  public void setCells(List<LayoutSection> cells) {
    this.cells = cells;
  }


  public String getStartingHtml() {
    return startingHtml;
  }

  public void setStartingHtml(String startingHtml) {
    this.startingHtml = startingHtml;
  }

  public String getEndingHtml() {
    return endingHtml;
  }

  public void setEndingHtml(String endingHtml) {
    this.endingHtml = endingHtml;
  }

  public String getCssClass() {
    return cssClass;
  }

  public void setCssClass(String cssClass) {
    this.cssClass = cssClass;
  }

  public String getCssId() {
    return cssId;
  }

  public void setCssId(String cssId) {
    this.cssId = cssId;
  }

  public String getCssIdStr() {
    return cssIdStr;
  }

  public void setCssIdStr(String cssIdStr) {
    this.cssIdStr = cssIdStr;
  }

  public String getCssStyle() {
    return cssStyle;
  }

  public void setCssStyle(String cssStyle) {
    this.cssStyle = cssStyle;
  }

  public boolean isRoot() {
    return root;
  }

  public void setRoot(boolean root) {
    this.root = root;
  }

  public boolean isRow() {
    return row;
  }

  public void setRow(boolean row) {
    this.row = row;
  }

  public boolean isCell() {
    return cell;
  }

  public void setCell(boolean cell) {
    this.cell = cell;
  }

  public String getHtmlElement() {
    return htmlElement;
  }

  public void setHtmlElement(String htmlElement) {
    this.htmlElement = htmlElement;
  }

  @Override
  public Iterator<LayoutSection> iterator() {
    // pending is used as a stack: next pops the last element and pushes its children in reverse,
    // so children come out in forward order before any later sibling.
    return new Iterator<LayoutSection>() {
      // walk down depth first
      ArrayList<LayoutSection> pending = new ArrayList<>(Arrays.asList(LayoutSection.this));

      @Override
      public boolean hasNext() {
        return pending.size() > 0;
      }

      public LayoutSection takeNextSection() {
        LayoutSection section = pending.remove(pending.size() - 1);
        for (Map<String, LayoutSection> row : Lists.reverse(section.getRows())) {
          for (String key : row.keySet()) {
            // The whole key must be digits: "0" and "12" are followed, "row0" and "" are not.
            if (key.matches("\\d+")) {
              pending.add(row.get(key));
            }
          }
        }

        // Widgets are pushed after the row children, so they are popped first. Example: rows
        // [{"0": a}, {"0": b}] and widgets [w0, w1] on a widget_container yield the section, w0,
        // w1, a, then b. Within one row, entries are pushed in key order and so come out reversed.
        // Cells are never visited.
        if ("widget_container".equals(section.getType())) {
          Lists.reverse(section.getWidgets()).forEach(pending::add);
        }

        return section;
      }

      @Override
      public LayoutSection next() {
        return takeNextSection();
      }
    };
  }

  /**
   * No identity shortcut; rows, widgets, params and cells are compared with their own equals,
   * which compares nested sections recursively.
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof LayoutSection)) {
      return false;
    }
    LayoutSection section = (LayoutSection) obj;
    return Objects.equals(x, section.x) &&
        Objects.equals(w, section.w) &&
        Objects.equals(isContainer, section.isContainer) &&
        Objects.equals(isInContainer, section.isInContainer) &&
        Objects.equals(name, section.name) &&
        Objects.equals(label, section.label) &&
        Objects.equals(type, section.type) &&
        Objects.equals(sectionName, section.sectionName) &&
        Objects.equals(params, section.params) &&
        Objects.equals(widgets, section.widgets) &&
        Objects.equals(rows, section.rows) &&
        Objects.equals(cells, section.cells) &&
        Objects.equals(root, section.root) &&
        Objects.equals(row, section.row) &&
        Objects.equals(cell, section.cell) &&
        Objects.equals(startingHtml, section.startingHtml) &&
        Objects.equals(endingHtml, section.endingHtml) &&
        Objects.equals(cssClass, section.cssClass) &&
        Objects.equals(cssStyle, section.cssStyle) &&
        Objects.equals(cssId, section.cssId) &&
        Objects.equals(cssIdStr, section.cssIdStr) &&
        Objects.equals(htmlElement, section.htmlElement);
  }

  /**
   * Hashes the same fields equals compares, so a section changed after being put in a hash-based
   * collection is no longer found there.
   */
  @Override
  public int hashCode() {
    return Objects.hash(x, w, isContainer, isInContainer, name, label, type, sectionName, params, widgets, rows, cells, root, row, cell, startingHtml, endingHtml, cssClass, cssStyle, cssId, cssIdStr, htmlElement);
  }

  /**
   * Reflection prints each field; nested sections print through this same method, so output grows
   * with the tree.
   */
  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }
}
