/*
 * Carries a name with a count, and Jackson writes the name under the JSON key "value" rather than
 * "name".
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NameCount {

  private String name;
  long count;

  public NameCount() {
  }

  public NameCount(String name, long count) {
    this.name = name;
    this.count = count;
  }

  @JsonProperty("value")
  public String getName() {
    return name;
  }

  public long getCount() {
    return count;
  }
}
