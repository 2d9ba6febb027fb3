package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Where a usage event happened: the app, the screen within it, and any further properties.
 * Setters return this, as User2's do.
 */
public class EventLocation {
  private String app;
  private String screen;
  private Map<String, Object> properties = new HashMap<>();

  @JsonProperty
  public String getApp() {
    return app;
  }

  public EventLocation setApp(String app) {
    this.app = app;
    return this;
  }

  @JsonProperty
  public String getScreen() {
    return screen;
  }

  public EventLocation setScreen(String screen) {
    this.screen = screen;
    return this;
  }

  @JsonProperty
  public Map<String, Object> getProperties() {
    return properties;
  }

  public EventLocation setProperties(Map<String, Object> properties) {
    this.properties = properties;
    return this;
  }

  /**
   * Unknown JSON keys land here too. A repeated key keeps the last value.
   */
  @JsonAnySetter
  public EventLocation putProperty(String key, Object value) {
    properties.put(key, value);
    return this;
  }
}
