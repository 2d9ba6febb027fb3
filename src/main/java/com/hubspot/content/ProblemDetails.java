/*
 * Immutable error body read from JSON, with type, title, description and instance strings plus an
 * optional warnings list. It is exposed through Warnable so callers can ask hasWarnings before
 * reading getWarnings. Unknown fields in the body are ignored.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProblemDetails implements Warnable {
  private final String type;
  private final String title;
  private final String description;
  private final String instance;
  /**
   * Stays null when the JSON has no "warnings" field, since the constructor stores whatever it is
   * given.
   */
  private final List<Warning> warnings;

  @JsonCreator
  public ProblemDetails(@JsonProperty("type") String type,
                        @JsonProperty("title") String title,
                        @JsonProperty("description") String description,
                        @JsonProperty("instance") String instance,
                        @JsonProperty("warnings") List<Warning> warnings) {
    this.type = type;
    this.title = title;
    this.description = description;
    this.instance = instance;
    this.warnings = warnings;
  }

  public String getType() {
    return type;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public String getInstance() {
    return instance;
  }

  @Override
  public List<Warning> getWarnings() {
    return warnings;
  }

  @Override
  public boolean hasWarnings() {
    // Both a null and an empty list count as no warnings; getWarnings itself still returns null in
    // the first case.
    return warnings != null && !warnings.isEmpty();
  }
}
