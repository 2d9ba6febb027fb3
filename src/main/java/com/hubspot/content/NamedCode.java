/*
 * Adds an immutable display name to the code held by CodedValue, both bound from JSON properties.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NamedCode extends CodedValue {
  private final String name;
  
  public NamedCode(@JsonProperty("code") String code, @JsonProperty("name") String name) {
    super(code);
    
    this.name = name;
  }

  public String getName() { return name; }
}
