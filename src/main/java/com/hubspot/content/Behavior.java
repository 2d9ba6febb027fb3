/*
 * Mutable JSON bean for a named behavior with a uuid and a free-form options map; Rule holds lists
 * of these both for its behaviors and for its criteria.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Map;

/**
 * With NON_NULL inclusion, fields left null are omitted on serialization rather than written as
 * JSON null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Behavior {
  private String name;
  private String uuid;
  private Map<String, Object> options;

  public Behavior() {
  }

  public Behavior(String name, String uuid, Map<String, Object> options) {
    this.name = name;
    this.uuid = uuid;
    this.options = options;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public Map<String, Object> getOptions() {
    return options;
  }

  public void setOptions(Map<String, Object> options) {
    this.options = options;
  }
}
