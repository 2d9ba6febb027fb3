/*
 * Describes one widget found in a template: its type, name, parent, label, source line, params and
 * global and export flags. The constructor copies params, forces the tag, type and overrideable
 * entries, and freezes the copy. getWidgets and getOverrideableWidgets read the params "widgets"
 * list, whose entries may be Widget2, ModuleDefinition or plain maps, and normalise each to a map.
 * wrapWidget builds the container entry that TemplateWidgets stores for a template module with no
 * matching content.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.java.utils.Truthiness;
import com.yammer.dropwizard.json.JsonSnakeCase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.BooleanUtils;

@JsonSnakeCase
@JsonIgnoreProperties(ignoreUnknown = true)
public class Widget2 {
  private final String type;
  private final String name;
  private final String parentName;
  private final String label;
  private final int lineNumber;
  private final Map<String, Object> params;
  private final boolean global;
  private final boolean exportToTemplateContext;

  /**
   * Absent optional properties take Java defaults: a missing line_number is 0, and a missing
   * boolean flag is false; params must be non-null.
   */
  @JsonCreator
  public Widget2(
    @JsonProperty("type_name") String type_name,
    @JsonProperty("name") String name,
    @JsonProperty(required = false, value = "parent_name") String parentName,
    @JsonProperty("label") String label,
    @JsonProperty(required = false, value = "line_number", defaultValue = "0") int lineNumber,
    @JsonProperty("params") Map<String, Object> params,
    @JsonProperty("is_global") boolean global,
    @JsonProperty(required = false, value = "export_to_template_context") boolean exportToTemplateContext
  ) {
    this.type = type_name;
    this.name = name;
    this.parentName = parentName;
    this.label = label;
    this.lineNumber = lineNumber;
    this.global = global;
    this.exportToTemplateContext = exportToTemplateContext;
    // A missing or null overrideable entry becomes the string "true". Any other value is
    // stringified and parsed by BooleanUtils, so "false" or Boolean.FALSE give false, while "yes"
    // gives true.
    boolean overrideable = BooleanUtils.toBoolean(Objects.toString(params.get("overrideable"), "true"));
    Map<String, Object> newParams = new HashMap<>(params);
    // Any tag or type already in params is overwritten with type_name, so both always match
    // getTypeName.
    newParams.put("tag", this.type);
    newParams.put("type", this.type);
    // Global widgets are stored as not overrideable whatever params say; for example, is_global
    // true with overrideable "true" stores false.
    newParams.put("overrideable", !global && overrideable);

    // The unmodifiable view wraps the private copy, so neither callers nor the caller's original
    // map can change these params.
    this.params = Collections.unmodifiableMap(newParams);
  }

  public String getTypeName() {
    return type;
  }

  public String getName() {
    return name;
  }

  public String getParentName() {
    return parentName;
  }

  public String getLabel() {
    return label;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public Map<String, Object> getParams() {
    return params;
  }

  @JsonIgnore
  public List<Map<String, Object>> getWidgets() {
    List<Map<String, Object>> modules = new ArrayList<>();

    // A missing "widgets" entry yields an empty result. A present entry must be a List whose
    // elements are non-null, since each element's class is inspected.
    for (Object module : (List) getParams().getOrDefault("widgets", Collections.emptyList())) {
      Map<String, Object> resolved = null;

      // The checks run in this order, and an element of any other type leaves resolved null.
      if (Widget2.class.isAssignableFrom(module.getClass())) {
        resolved = ((Widget2) module).getParams();
      } else if (ModuleDefinition.class.isAssignableFrom(module.getClass())) {
        resolved = ((ModuleDefinition) module).toJsonMap();
      } else if (Map.class.isAssignableFrom(module.getClass())) {
        resolved = (Map<String, Object>) module;
      }

      // Only resolved maps that pass Truthiness.truthy are returned; a Widget2 child contributes
      // its frozen params map.
      if (Truthiness.truthy(resolved)) {
        modules.add(resolved);
      }
    }

    return modules;
  }

  /**
   * The child widgets whose params don't mark them as not overrideable.
   */
  @JsonIgnore
  public List<Map<String, Object>> getOverrideableWidgets() {
    List<Map<String, Object>> modules = new ArrayList<>();

    for (Object module : (List) getParams().getOrDefault("widgets", Collections.emptyList())) {
      Map<String, Object> resolved = null;

      if (Widget2.class.isAssignableFrom(module.getClass())) {
        resolved = ((Widget2) module).getParams();
      } else if (ModuleDefinition.class.isAssignableFrom(module.getClass())) {
        resolved = ((ModuleDefinition) module).toJsonMap();
      } else if (Map.class.isAssignableFrom(module.getClass())) {
        resolved = (Map<String, Object>) module;
      }

      if (Truthiness.truthy(resolved)) {
        // A child is kept when overrideable is absent or its string form parses true. For example,
        // "false" or Boolean.FALSE drop the child, while null or "true" keep it.
        if (resolved.get("overrideable") == null ||
            BooleanUtils.toBoolean(String.valueOf(resolved.get("overrideable")))) {
          modules.add(resolved);
        }
      }
    }

    return modules;
  }

  @JsonProperty("is_global")
  public boolean isGlobal() {
    return global;
  }

  public boolean isExportToTemplateContext() {
    return exportToTemplateContext;
  }

  public boolean isOverrideable() {
    // The constructor always stores a Boolean under this key, so this returns that forced value,
    // already false for global widgets.
    return MapUtils.getBooleanValue(params, "overrideable");
  }

  @JsonIgnore
  public boolean isEditable() {
    // The global check repeats what the stored overrideable value already implies, so a global
    // widget is never editable.
    return !isGlobal() && isOverrideable();
  }

  @JsonIgnore
  public boolean isWidgetContainer() {
    // Same type string that TemplateWidgets uses to split editable widgets into containers and
    // leaf widgets.
    return "widget_container".equals(getTypeName());
  }

  @JsonIgnore
  public boolean hasParentWidgetContainer() {
    return Truthiness.truthy(getParams().get("parent_widget_container"));
  }

  @JsonIgnore
  public boolean hasParentFlexArea() {
    return Truthiness.truthy(getParams().get("parent_flex_area"));
  }

  /**
   * The original map goes under body unchanged. Label becomes its string form, or null when the
   * key is absent. Both key and name take the widget's name, so lookups by either key find it.
   */
  public static Map<String, Object> wrapWidget(Map<String, Object> widget) {
    Map<String, Object> newLocation = new HashMap<>();

    newLocation.put("body", widget);
    newLocation.put("label", widget.containsKey("label") ? String.valueOf(widget.get("label")) : null);
    newLocation.put("type", widget.get("type"));
    newLocation.put("key", widget.get("name"));
    newLocation.put("name", widget.get("name"));

    return newLocation;
  }

  @Override
  public String toString() {
    com.google.seventeen.common.base.Objects.ToStringHelper resp = com.google.seventeen.common.base.Objects.toStringHelper(this)
      .add("typeName", getTypeName())
      .add("name", getName())
      .add("label", getLabel())
      .add("isOverrideable", isOverrideable())
      .add("isGlobal", isGlobal());
    // Version is appended only when params hold one, so widgets without a version print without
    // that field.
    if (getParams().get("version") != null) {
      resp = resp.add("version", getParams().get("version").toString());
    }
    return resp.toString();
  }
}
