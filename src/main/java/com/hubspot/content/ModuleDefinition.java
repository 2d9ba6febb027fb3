/*
 * Module description that Jackson writes as one flat map: the params entries plus name, type and
 * smart_objects.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;
import com.yammer.dropwizard.json.JsonSnakeCase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonSnakeCase
public class ModuleDefinition {
  private final Map<String, Object> params;
  private final String name;
  private final String type;
  private final List<Map<String, Object>> smartObjects;

  public ModuleDefinition(
      Map<String, Object> params,
      String name,
      String type,
      List<Map<String, Object>> smartObjects
  ) {
    this.params = params;
    this.name = name;
    this.type = type;
    this.smartObjects = smartObjects;
  }

  @JsonValue
  public Map<String, Object> toJsonMap() {
    Map<String, Object> out = new HashMap<>(params);
    out.put("name", name);
    out.put("type", type);
    out.put("smart_objects", smartObjects);
    return out;
  }

  @JsonIgnore
  public String getName() {
    return name;
  }
}
