/*
 * Captures the error CPS attaches to a change's StatusInfo: a code, a description and when it
 * happened. Unknown JSON fields are skipped.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.OffsetDateTime;

/**
 * Represents details about an error encountered during CPS enrollment
 *
 * <pre>
 * {
 *   "code": "ENCRYPTION",
 *   "description": "..."
 *   "timestamp": "2018-11-19T15:44:08Z"
 * }
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorDetail {
  private final String code;
  private final String description;
  /**
   * Bound to OffsetDateTime, so the text must be ISO-8601 with an offset or Z, and the mapper
   * needs java.time support to read it.
   */
  private final OffsetDateTime timestamp;

  public ErrorDetail(@JsonProperty("code") String code,
                     @JsonProperty("description") String description,
                     @JsonProperty("timestamp") OffsetDateTime timestamp) {
    this.code = code;
    this.description = description;
    this.timestamp = timestamp;
  }

  public String getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }

  public OffsetDateTime getTimestamp() {
    return timestamp;
  }
}
