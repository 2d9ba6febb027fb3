/*
 * Wraps a string collection for JSON output under the name tvalue, together with its size.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;

public class ValueSet {

  private final Collection<String> values;

  public ValueSet(Collection<String> values) {
    this.values = values;
  }

  @JsonProperty("tvalue")
  public Collection<String> getValues() {
    return values;
  }

  /**
   * The size is written as a string, so two values give "-count": "2".
   */
  @JsonProperty("-count")
  public String getCount() {
    return Integer.toString(values.size());
  }
}
