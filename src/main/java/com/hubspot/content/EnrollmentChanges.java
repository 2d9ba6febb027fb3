/*
 * Binds the reply to CpsClient.modifyEnrollment: the enrollment string and the list of change
 * strings the update produced. Any other JSON fields are ignored.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Represents the list of changes associated with an enrollment update
 *
 * <pre>
 * {
 *   "changes": [
 *     "..."
 *   ],
 *    "enrollment": "..."
 * }
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnrollmentChanges {
  private final String enrollment;
  /**
   * Each entry is a plain string; Enrollment.parseChangeId can pull a numeric id out of one shaped
   * like a change path.
   */
  private final List<String> changes;

  public EnrollmentChanges(@JsonProperty("enrollment") String enrollment, @JsonProperty("changes") List<String> changes) {
    this.enrollment = enrollment;
    this.changes = changes;
  }

  public List<String> getChanges() {
    return changes;
  }

  public String getEnrollment() {
    return enrollment;
  }
}
