/*
 * Carries one workflow's id, name, enabled state, enrollment status and timestamp as a read-only
 * value, set once through the constructor and read back through plain getters.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class WorkflowStatusInfo {
    private final int workflowId;
    private final String workflowName;
    private final boolean enabled;
    private final EnrollmentStatus status;
    private final long timestamp;

    @JsonCreator
    public WorkflowStatusInfo(
            @JsonProperty("workflowId") int workflowId,
            @JsonProperty("workflowName") String workflowName,
            @JsonProperty("enabled") boolean enabled,
            @JsonProperty("status") EnrollmentStatus status,
            @JsonProperty("timestamp") long timestamp
    ) {
        this.workflowId = workflowId;
        this.workflowName = workflowName;
        this.enabled = enabled;
        this.status = status;
        this.timestamp = timestamp;
    }

    public int getWorkflowId() {
        return workflowId;
    }

    public String getWorkflowName() {
        return workflowName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public EnrollmentStatus getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
