/*
 * Edit schema of a page in snake-case JSON: sections, widgets, widget containers, flex areas,
 * template errors, and flags for style and script tags. Every field starts non-null, as an empty
 * collection or false, so JSON missing a key leaves a usable default. The setters still accept
 * null.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.hubspot.jinjava.interpret.TemplateError;
import com.yammer.dropwizard.json.JsonSnakeCase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@JsonSnakeCase
public class PageSchema {


  private List<SectionDefinition> sections = new ArrayList<>();
  /**
   * The field name differs from its accessors, and Jackson goes by the accessors, so this appears
   * in JSON as all_widgets.
   */
  private List<Widget2> allWidgetsList = new ArrayList<>();
  /**
   * The default maps keep insertion order, but a setter replaces them with whatever map it
   * receives.
   */
  private Map<String, EditForm> widgets = new LinkedHashMap<>();
  private Map<String, WidgetContainer> widgetContainers = new LinkedHashMap<>();
  private Map<String, Object> flexAreas = new LinkedHashMap<>();
  private List<TemplateError> templateErrors = new ArrayList<>();
  /**
   * Boxed Boolean, so a JSON null or a setter call can make these null despite the FALSE default.
   */
  private Boolean hasStyleTag = Boolean.FALSE;
  private Boolean hasScriptTag = Boolean.FALSE;

  public List<Widget2> getAllWidgets() {
    return allWidgetsList;
  }

  public void setAllWidgets(List<Widget2> allWidgetsList) {
    this.allWidgetsList = allWidgetsList;
  }

  public Map<String, WidgetContainer> getWidgetContainers() {
    return widgetContainers;
  }

  public void setWidgetContainers(Map<String, WidgetContainer> widgetContainers) {
    this.widgetContainers = widgetContainers;
  }

  public Map<String, Object> getFlexAreas() {
    return flexAreas;
  }

  public void setFlexAreas(Map<String, Object> flexAreas) {
    this.flexAreas = flexAreas;
  }

  public List<SectionDefinition> getSections() {
    return sections;
  }

  public void setSections(List<SectionDefinition> sections) {
    this.sections = sections;
  }

  public Map<String, EditForm> getWidgets() {
    return widgets;
  }

  public void setWidgets(Map<String, EditForm> widgets) {
    this.widgets = widgets;
  }

  public List<TemplateError> getTemplateErrors() {
    return templateErrors;
  }

  /**
   * Each list element is read with TemplateErrorDeserializer rather than default bean handling.
   */
  @JsonDeserialize(contentUsing=TemplateErrorDeserializer.class)
  public void setTemplateErrors(List<TemplateError> templateErrors) {
    this.templateErrors = templateErrors;
  }

  public Boolean getHasScriptTag() {
    return hasScriptTag;
  }

  public void setHasScriptTag(Boolean hasScriptTag) {
    this.hasScriptTag = hasScriptTag;
  }

  public Boolean getHasStyleTag() {
    return hasStyleTag;
  }

  public void setHasStyleTag(Boolean hasStyleTag) {
    this.hasStyleTag = hasStyleTag;
  }

}
