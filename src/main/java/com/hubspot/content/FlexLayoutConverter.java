/*
 * Converts a flex-area tree of sections, rows and cells into a LayoutSection grid. convertSection
 * passes its rows to convertRows, which calls convertRow for each row and convertCell for each
 * cell; cells recurse through convertRows for nested rows or go through convertWidgets and
 * convertWidget for widget names. findWidgetConfig looks each widget up by name in the optional
 * module map, then in the optional widgets map. A widget found in neither is logged and dropped
 * from the output.
 */
package com.hubspot.content;

import static com.hubspot.content.java.utils.Truthiness.truthy;
import static java.lang.String.format;
import static java.util.Collections.singletonMap;
import static java.util.Optional.ofNullable;
import static org.slf4j.LoggerFactory.getLogger;

import com.google.common.annotations.VisibleForTesting;
import com.hubspot.content.model.layout.LayoutSection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;

public class FlexLayoutConverter {

  private static final Logger LOG = getLogger(FlexLayoutConverter.class);

  public static LayoutSection convertSection(
    FlexSection flexSection,
    Optional<Map<String, Object>> module,
    Optional<Map<String, Object>> widgets
  ) {
    // The top-level section is a full-width cell of 12 columns; when the flex section has null
    // rows, no rows are set on it.
    LayoutSection layoutSection = new LayoutSection();
    layoutSection.setType("cell");
    layoutSection.setW(12);

    if (flexSection.getRows() != null) {
      layoutSection.setRows(convertRows(flexSection.getRows(), module, widgets));
    }

    return layoutSection;
  }

  @VisibleForTesting
  static List<Map<String, LayoutSection>> convertRows(
    List<LayoutRow> rows,
    Optional<Map<String, Object>> module,
    Optional<Map<String, Object>> widgets
  ) {
    return rows
      .stream()
      .map(row -> convertRow(row, module, widgets))
      .collect(Collectors.toList());
  }

  @VisibleForTesting
  static Map<String, LayoutSection> convertRow(
    LayoutRow row,
    Optional<Map<String, Object>> module,
    Optional<Map<String, Object>> widgets
  ) {
    // Each output row maps a cell's starting column, as a string, to that cell; a row with no
    // cells gives an empty map.
    Map<String, LayoutSection> rows = new HashMap<>();
    if (!truthy(row.getCells())) {
      return rows;
    }

    // Cells are placed left to right by accumulating widths: widths 4 and 8 give keys "0" and "4"
    // with x values 0 and 4.
    int nextX = 0;
    for (FlexCell cell : row.getCells()) {
      LayoutSection cellSection = convertCell(cell, module, widgets);
      cellSection.setX(nextX);
      rows.put(String.valueOf(nextX), cellSection);

      nextX += cell.getWidth();
    }

    return rows;
  }

  @VisibleForTesting
  static LayoutSection convertCell(
    FlexCell cell,
    Optional<Map<String, Object>> module,
    Optional<Map<String, Object>> widgets
  ) {
    LayoutSection cellSection = new LayoutSection();
    cellSection.setType("cell");
    cellSection.setW(cell.getWidth());

    // A cell may hold nested rows or widgets but not both.
    if (truthy(cell.getWidgets()) && truthy(cell.getRows())) {
      throw new RuntimeException(
        "Can't convert flex cell with both widgets and rows"
      );
    }

    if (truthy(cell.getRows())) {
      cellSection.setRows(convertRows(cell.getRows(), module, widgets));
    } else if (truthy(cell.getWidgets())) {
      List<Map<String, LayoutSection>> rows = convertWidgets(
        cell.getWidgets(),
        module,
        widgets
      );
      // Several found widgets become stacked single-cell rows; if none of the names resolved, the
      // cell stays a plain empty "cell" with only its width.
      if (rows.size() > 1) {
        cellSection.setRows(rows);
      } else if (rows.size() == 1) {
        // If the cell contains a single widget, hoist that widget's
        // name, type and params into the cell itself
        LayoutSection module_ = rows.get(0).get("0");
        cellSection.setName(module_.getName());
        cellSection.setType(module_.getType());
        cellSection.setParams(module_.getParams());
      }
    }

    return cellSection;
  }

  @VisibleForTesting
  static List<Map<String, LayoutSection>> convertWidgets(
    List<String> widgetNames,
    Optional<Map<String, Object>> module,
    Optional<Map<String, Object>> widgets
  ) {
    // Name order is kept, but unresolved names are filtered out, so the list can be shorter than
    // widgetNames.
    return widgetNames
      .stream()
      .map(widgetName -> convertWidget(widgetName, module, widgets))
      .filter(Optional::isPresent)
      .map(Optional::get)
      .map(widget -> singletonMap("0", widget))
      .collect(Collectors.toList());
  }

  @VisibleForTesting
  static Optional<LayoutSection> convertWidget(
    String widgetName,
    Optional<Map<String, Object>> module,
    Optional<Map<String, Object>> widgets
  ) {
    Optional<Map<String, Object>> widget = findWidgetConfig(
      widgetName,
      module,
      widgets
    );
    if (widget.isPresent()) {
      Map<String, Object> widgetValue = widget.get();
      LayoutSection widgetSection = new LayoutSection();
      widgetSection.setName(widgetName);
      widgetSection.setType((String) widgetValue.get("type"));
      // Params are copied into the section's own params map rather than replacing it.
      if (truthy(widgetValue.get("params"))) {
        widgetSection.getParams().putAll((Map<String, Object>) widgetValue.get("params"));
      }
      Object cssValue = widgetValue.get("css");
      // A css map such as {color: red, margin: 0} becomes "color: red; margin: 0" in the map's
      // iteration order and is stored under css_style.
      Map<String, String> css = cssValue instanceof Map ? (Map<String, String>) widgetValue.get("css") : null;
      if (css != null) {
        String cssString = css
          .entrySet()
          .stream()
          .map(entry -> format("%s: %s", entry.getKey(), entry.getValue()))
          .collect(Collectors.joining("; "));
        Map<String, Object> params = widgetSection.getParams() != null ? widgetSection.getParams() : new HashMap<>();
        params.put("css_style", cssString);
      }

      return Optional.of(widgetSection);
    } else {
      LOG.error(
        "Couldn't find flex area widget {} in widget collection",
        widgetName
      );
      return Optional.empty();
    }
  }

  static Optional<Map<String, Object>> findWidgetConfig(
    String widgetName,
    Optional<Map<String, Object>> module,
    Optional<Map<String, Object>> widgets
  ) {
    // First look in `module`, then fall back to `widgets`
    Map<String, Object> widget = null;

    if (module.isPresent()) {
      // Only a Map value counts as a config; any other value under the name falls through to the
      // widgets lookup.
      Object foundObject = module.get().get(widgetName);
      if (foundObject != null && Map.class.isAssignableFrom(foundObject.getClass())) {
        widget = (Map<String, Object>) foundObject;
      }
    }

    if (widget == null && widgets.isPresent()) {
      Object foundObject = widgets.get().get(widgetName);
      if (foundObject != null && Map.class.isAssignableFrom(foundObject.getClass())) {
        widget = (Map<String, Object>) foundObject;
      }
    }

    // An empty map is returned, but flattenParams is not called on it.
    if (truthy(widget)) {
      FlexAreaTag.flattenParams(widget);
    }

    // Not found in either map yields an empty Optional.
    return ofNullable(widget);
  }
}
