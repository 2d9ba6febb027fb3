/*
 * Pairs a widget's current map with its previous map, holding both references exactly as passed,
 * so later changes to either map show through.
 */
package com.hubspot.content.data.content;

import java.util.Map;

public class WidgetDiffPair {
  private final Map<String, Object> widget;
  private final Map<String, Object> previousWidget;

  public WidgetDiffPair(Map<String, Object> widget, Map<String, Object> previousWidget) {
    this.widget = widget;
    this.previousWidget = previousWidget;
  }

  public Map<String, Object> getWidget() {
    return widget;
  }

  public Map<String, Object> getPreviousWidget() {
    return previousWidget;
  }
}
