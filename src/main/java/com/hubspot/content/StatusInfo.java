/*
 * Describes where a CPS change stands: state and status strings, a description, an ErrorDetail and
 * a DeploymentSchedule, reached through ChangeStatus.getStatusInfo. Jackson skips unknown keys,
 * and missing nested objects come through as null.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents a status to an upcoming ssl cert deployment.
 *
 * <pre>
 * {
 *   "deploymentSchedule": { .. },
 *   "description": "...",
 *   "error": { .. },
 *   "state": "...",
 *   "status": "..."
 * }
 * </pre>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatusInfo {
  private final DeploymentSchedule deploymentSchedule;
  private final String description;
  /**
   * Null when the JSON has no error object, so callers must check before reading its code.
   */
  private final ErrorDetail error;
  /**
   * Both state and status are kept as raw strings, so any value CPS sends is accepted.
   */
  private final String state;
  private final String status;

  public StatusInfo(@JsonProperty("deploymentSchedule") DeploymentSchedule deploymentSchedule,
                    @JsonProperty("description") String description,
                    @JsonProperty("error") ErrorDetail error,
                    @JsonProperty("state") String state,
                    @JsonProperty("status") String status) {
    this.deploymentSchedule = deploymentSchedule;
    this.description = description;
    this.error = error;
    this.state = state;
    this.status = status;
  }

  public DeploymentSchedule getDeploymentSchedule() {
    return deploymentSchedule;
  }

  public String getDescription() {
    return description;
  }

  public ErrorDetail getError() {
    return error;
  }

  public String getState() {
    return state;
  }

  public String getStatus() {
    return status;
  }
}
