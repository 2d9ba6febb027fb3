/*
 * Both fields are final and set once through the Jackson-annotated constructor, which reads the
 * JSON keys "name" and "value". Equality and hashing compare both fields null-safely, so equal
 * pairs collapse in sets and as map keys.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * One named property value of an event. The value is kept as text, as it was sent.
 */
public class EventProperty {
  private final String name;
  private final String value;

  @JsonCreator
  public EventProperty(@JsonProperty("name") String name, @JsonProperty("value") String value) {
    this.name = name;
    this.value = value;
  }

  @JsonProperty("name")
  public String getName() {
    return name;
  }

  @JsonProperty("value")
  public String getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof EventProperty)) {
      return false;
    }
    EventProperty that = (EventProperty) o;
    return Objects.equals(name, that.name) && Objects.equals(value, that.value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, value);
  }

  @Override
  public String toString() {
    // Nulls print as "null": name "color" with a null value gives "color=null".
    return name + "=" + value;
  }
}
