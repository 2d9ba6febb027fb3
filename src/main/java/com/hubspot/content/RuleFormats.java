/*
 * Map of rule-format lists read from the "ruleFormats" JSON object.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RuleFormats {
  private final Map<String, List<String>> ruleFormats;

  public RuleFormats(@JsonProperty("ruleFormats") Map<String, List<String>> ruleFormats) {
    this.ruleFormats = ruleFormats;
  }

  public Map<String, List<String>> getRuleFormats() {
    return ruleFormats;
  }

  public List<String> getItems() {
    // Returns the "items" entry, or an empty list when that key is absent; the map itself must be
    // non-null.
    return ruleFormats.getOrDefault("items", Collections.emptyList());
  }
}
