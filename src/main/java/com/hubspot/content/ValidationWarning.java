/*
 * One validation warning read from JSON, holding a warning type, an error location and a detail
 * message; PropertyRules holds a list of these.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidationWarning {
  private final String type;
  private final String errorLocation;
  private final String detail;

  /**
   * Values are fixed after construction, since the class has no setters.
   */
  public ValidationWarning(@JsonProperty("type") String type,
                           @JsonProperty("errorLocation") String errorLocation,
                           @JsonProperty("detail") String detail) {
    this.type = type;
    this.errorLocation = errorLocation;
    this.detail = detail;
  }

  public String getType() {
    return type;
  }

  public String getErrorLocation() {
    return errorLocation;
  }

  public String getDetail() {
    return detail;
  }
}
