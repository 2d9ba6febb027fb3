package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * What happened in a usage event: the action name and any further properties. Setters return
 * this, as User2's do.
 */
public class EventAction {
  private String name;
  private Map<String, Object> properties = new HashMap<>();

  @JsonProperty
  public String getName() {
    return name;
  }

  public EventAction setName(String name) {
    this.name = name;
    return this;
  }

  @JsonProperty
  public Map<String, Object> getProperties() {
    return properties;
  }

  public EventAction setProperties(Map<String, Object> properties) {
    this.properties = properties;
    return this;
  }

  /**
   * Unknown JSON keys land here too. A repeated key keeps the last value.
   */
  @JsonAnySetter
  public EventAction putProperty(String key, Object value) {
    properties.put(key, value);
    return this;
  }
}
