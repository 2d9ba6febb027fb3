/*
 * Immutable holder for one allowed input entry of a CPS change. Jackson builds it through the
 * annotated constructor, ChangeStatus keeps a list of these, and JSON fields not named here are
 * skipped rather than rejected.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents an allowed input of a CPS change.
 *
 * <pre>
 * {
 *   "info": "...",
 *   "requiredToProceed": true,
 *   "type": "...",
 *   "update": "..."
 * }
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AllowedInput {
  private final String info;
  /**
   * A primitive, so a missing or null JSON value cannot produce null; under Jackson's defaults it
   * becomes false.
   */
  private final boolean requiredToProceed;
  private final String type;
  private final String update;

  public AllowedInput(@JsonProperty("info") String info,
                      @JsonProperty("requiredToProceed") boolean requiredToProceed,
                      @JsonProperty("type") String type,
                      @JsonProperty("update") String update) {
    this.info = info;
    this.requiredToProceed = requiredToProceed;
    this.type = type;
    this.update = update;
  }

  public String getInfo() {
    return info;
  }

  @JsonProperty("requiredToProceed")
  public boolean isRequiredToProceed() {
    return requiredToProceed;
  }

  public String getType() {
    return type;
  }

  public String getUpdate() {
    return update;
  }
}
