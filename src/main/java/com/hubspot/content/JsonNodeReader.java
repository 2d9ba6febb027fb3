package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Reads the fields of a JSON object by name. The get methods expect the field to be present;
 * the get*Field methods give null for a field that is absent or null.
 */
public class JsonNodeReader {
  private final JsonNode node;

  public JsonNodeReader(JsonNode node) {
    this.node = node;
  }

  public boolean has(String name) {
    return node.hasNonNull(name);
  }

  public String getString(String name) {
    return require(name).asText();
  }

  public int getInt(String name) {
    return require(name).asInt();
  }

  public long getLong(String name) {
    return require(name).asLong();
  }

  public double getDouble(String name) {
    return require(name).asDouble();
  }

  public boolean getBooleanValue(String name) {
    return require(name).asBoolean();
  }

  public String getStringField(String name) {
    return has(name) ? node.get(name).asText() : null;
  }

  public Long getLongField(String name) {
    return has(name) ? node.get(name).asLong() : null;
  }

  private JsonNode require(String name) {
    JsonNode value = node.get(name);
    if (value == null || value.isNull()) {
      throw new IllegalArgumentException("Missing JSON field " + name);
    }
    return value;
  }
}
