/*
 * Wraps a workflow action in an ActionContainerMessage whose builder holds the workflow id.
 * applyTo builds that container, with the superclass's current action builder as its proto, and
 * sets it on an EntityRef builder. The constructors start the container builder empty, from a
 * given message, or from a container whose proto also goes to the superclass.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.google.protobuf.GeneratedMessageV3;
import com.hubspot.content.ProtoMessages.ActionContainerMessage;
import com.hubspot.content.ProtoMessages.ActionContainerMessage;
import com.hubspot.content.ProtoMessages.EntityRef;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkflowEnrollmentAction extends WorkflowAction {
    private final ActionContainerMessage.Builder deletionTaskBuilder;

    public WorkflowEnrollmentAction() {
        super();
        this.deletionTaskBuilder = ActionContainerMessage.newBuilder();
    }

    public WorkflowEnrollmentAction(EntityRef prototype, GeneratedMessageV3 msg) {
        super(prototype, msg);
        // The message must be an ActionContainerMessage; any other type fails here with a
        // ClassCastException.
        this.deletionTaskBuilder = ((ActionContainerMessage)msg).toBuilder();
    }

    public WorkflowEnrollmentAction(ActionContainerMessage msg) {
        super(msg.getProto());
        this.deletionTaskBuilder = msg.toBuilder();
    }

    public Optional<Integer> getOptionalWorkflowId() {
        // An id that was never set comes back absent rather than as a default value.
        return deletionTaskBuilder.hasWorkflowId()
            ? Optional.of(deletionTaskBuilder.getWorkflowId())
            : Optional.absent();
    }

    public void setWorkflowId(Integer workflowId) {
        // Null is ignored, so a set id can't be cleared through this method.
        if (workflowId != null) {
            deletionTaskBuilder.setWorkflowId(workflowId);
        }
    }

    private ActionContainerMessage buildProto() {
        // The proto is set again on the kept builder at each call, so every build carries the
        // action builder's state as it stands then.
        return deletionTaskBuilder.setProto(getActionBuilder()).build();
    }

    @Override
    public EntityRef.Builder applyTo(EntityRef.Builder builder) {
        return builder.setActionContainerMessage(buildProto());
    }
}
