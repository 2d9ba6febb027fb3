/*
 * Reads one name and value pair from SPS JSON and keeps it in a RequestHeader, whose getters
 * supply both values. Unknown keys in the pair object are ignored.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpsRequestParameter {
  private final RequestHeader delegate;

  @JsonCreator
  public SpsRequestParameter(@JsonProperty("name") String key,
                             @JsonProperty("value") String value) {
    this.delegate = new RequestHeader(key, value);
  }

  public String getName() {
    return delegate.getName();
  }

  public String getValue() {
    return delegate.getValue();
  }
}
