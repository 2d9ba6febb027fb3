package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A variable of a rule in a property rule tree. Nothing here reads its attributes, so they are
 * kept as they come, in order, and written back unchanged.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RuleVariable {
  private final Map<String, Object> attributes = new LinkedHashMap<>();

  public RuleVariable() {
  }

  @JsonAnyGetter
  public Map<String, Object> getAttributes() {
    return attributes;
  }

  @JsonAnySetter
  public void setAttribute(String name, Object value) {
    attributes.put(name, value);
  }
}
