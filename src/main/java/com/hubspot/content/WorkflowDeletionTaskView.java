/*
 * Value contract pairing a workflow id with a portal id.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface WorkflowDeletionTaskView {
    int getWorkflowId();

    int getPortalId();

}
