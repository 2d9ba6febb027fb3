package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A value the social network's API identifies by its code, e.g. {"code": "..."}.
 */
public class CodedValue {
  private final String code;

  @JsonCreator
  public CodedValue(@JsonProperty("code") String code) {
    this.code = code;
  }

  public String getCode() { return code; }
}
