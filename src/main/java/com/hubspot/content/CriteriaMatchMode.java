/*
 * Criteria match mode of a Rule, written to JSON as the lowercase value "any" or "all" that
 * getValue returns.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum CriteriaMatchMode {
  ANY("any"),
  ALL("all");

  private String value;

  CriteriaMatchMode(String value) {
    this.value = value;
  }

  @JsonCreator
  public CriteriaMatchMode fromValue(String value) {
    return valueOf(value);
  }

  @JsonValue
  public String getValue() {
    return value;
  }
}
