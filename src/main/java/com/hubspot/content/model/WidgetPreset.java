/*
 * Mutable bean describing a widget preset: its name, label, type, widget type, preview image,
 * flags, default params and the categories and template types it is hidden from. The name and
 * image file name are derived when not set, the name from the label and the image from the name,
 * so setting only a label fills both. Two flags serialize as "is_special" and
 * "is_permanently_locked".
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.java.utils.Truthiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetPreset {

  private String name;

  private String label;

  private String type;

  private String widgetType;

  private String imageFileName;

  @JsonProperty("is_special")
  private boolean special;

  /**
   * Starts as "" rather than null.
   */
  private String gate = "";

  private String tag;

  private List<String> displayedFor;

  /**
   * Starts as an empty map, and the getter is marked to be written to JSON even when empty.
   */
  private Map<String, Object> params = new HashMap<>();

  private String helpText;

  private List<Integer> hiddenFromCategories;

  private List<Integer> hiddenFromTemplateTypes;

  private boolean overrideable;

  @JsonProperty("is_permanently_locked")
  private boolean permanentlyLocked;

  public WidgetPreset() { }

  public WidgetPreset(String type, String name, String widgetType, String label,
      List<Integer> hiddenFromCategories) {
    this.type = type;
    this.name = name;
    this.widgetType = widgetType;
    this.label = label;
    this.hiddenFromCategories = hiddenFromCategories;
  }

  public String getName() {
    // With no truthy name, the label is lower-cased, each run of whitespace becomes "_" and commas
    // are removed, in that order: "Rich Text, Large" becomes "rich_text,_large" and then
    // "rich_text_large". A missing label gives "".
    return Truthiness.truthyOr(name, Truthiness.truthyOr(getLabel(), "")
        .toLowerCase()
        .replaceAll("\\s+", "_")
        .replace(",", ""));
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

  public String getWidgetType() {
    return widgetType;
  }

  public void setWidgetType(String widgetType) {
    this.widgetType = widgetType;
  }

  public String getImageFileName() {
    // Falls back to the derived name plus ".png", so label "Rich Text" gives "rich_text.png"; with
    // no name and no label the result is ".png".
    return Truthiness.truthyOr(imageFileName, getName() + ".png");
  }

  public void setImageFileName(String imageFileName) {
    this.imageFileName = imageFileName;
  }

  public boolean isSpecial() {
    return special;
  }

  public void setSpecial(boolean isSpecial) {
    this.special = isSpecial;
  }

  public String getGate() {
    return gate;
  }

  public void setGate(String gate) {
    this.gate = gate;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public List<String> getDisplayedFor() {
    return displayedFor;
  }

  public void setDisplayedFor(List<String> displayedFor) {
    this.displayedFor = displayedFor;
  }

  @JsonInclude(JsonInclude.Include.ALWAYS)
  public Map<String, Object> getParams() {
    return params;
  }

  public void setParams(Map<String, Object> params) {
    this.params = params;
  }

  public String getHelpText() {
    return helpText;
  }

  public void setHelpText(String helpText) {
    this.helpText = helpText;
  }

  public List<Integer> getHiddenFromCategories() {
    return hiddenFromCategories;
  }

  public void setHiddenFromCategories(List<Integer> hiddenFromCategories) {
    this.hiddenFromCategories = hiddenFromCategories;
  }

  public List<Integer> getHiddenFromTemplateTypes() {
    return hiddenFromTemplateTypes;
  }

  public void setHiddenFromTemplateTypes(List<Integer> hiddenFromTemplateTypes) {
    this.hiddenFromTemplateTypes = hiddenFromTemplateTypes;
  }

  public boolean isOverrideable() {
    return overrideable;
  }

  public void setOverrideable(boolean overrideable) {
    this.overrideable = overrideable;
  }

  public boolean isPermanentlyLocked() {
    return permanentlyLocked;
  }

  public void setPermanentlyLocked(boolean isPermanentlyLocked) {
    this.permanentlyLocked = isPermanentlyLocked;
  }
}
