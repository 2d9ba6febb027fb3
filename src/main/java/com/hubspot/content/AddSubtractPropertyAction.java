package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Adds to or subtracts from a numeric property (JSON type ADD_SUBTRACT_PROPERTY). Built by
 * ActionListBuilder from a container's AddSubtractPropertyProto; written back into the container's
 * addSubtractProperty slot.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddSubtractPropertyAction extends WorkflowAction {
    private final ProtoMessages.AddSubtractPropertyProto.Builder actionBuilder;

    public AddSubtractPropertyAction() {
        super();
        this.actionBuilder = ProtoMessages.AddSubtractPropertyProto.newBuilder();
    }

    /**
     * The message must be a AddSubtractPropertyProto, or the cast throws ClassCastException.
     */
    public AddSubtractPropertyAction(ProtoMessages.EntityRef entityRef, GeneratedMessageV3 generatedMessage) {
        super(entityRef, generatedMessage);
        this.actionBuilder = ((ProtoMessages.AddSubtractPropertyProto) generatedMessage).toBuilder();
    }

    /**
     * Each build overwrites the base action with the superclass's current one.
     */
    private ProtoMessages.AddSubtractPropertyProto buildAction() {
        return this.actionBuilder.setBaseAction(getActionBuilder()).build();
    }

    @Override
    public ProtoMessages.EntityRef.Builder applyTo(ProtoMessages.EntityRef.Builder builder) {
        return builder.setAddSubtractProperty(buildAction());
    }
}
