/*
 * Wraps an integer id-list action protobuf whose builder collects ids, with the base action held
 * by WorkflowAction. applyTo builds the proto with the current base action and sets it in an
 * entity reference's int-list slot.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.protobuf.GeneratedMessageV3;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class IntListAction extends WorkflowAction {
    private final ProtoMessages.IntListActionProto.Builder idListBuilder;

    public IntListAction() {
        super();
        this.idListBuilder = ProtoMessages.IntListActionProto.newBuilder();
    }

    public IntListAction(ProtoMessages.EntityRef entityRef, GeneratedMessageV3 generatedMessage) {
        super(entityRef, generatedMessage);
        this.idListBuilder = ((ProtoMessages.IntListActionProto) generatedMessage).toBuilder();
    }

    public IntListAction(ProtoMessages.IntListActionProto intListAction) {
        super(intListAction.getBaseAction());
        this.idListBuilder = intListAction.toBuilder();
    }

    @Override
    public ProtoMessages.EntityRef.Builder applyTo(ProtoMessages.EntityRef.Builder builder) {
        return builder.setIntListAction(buildAction());
    }

    /**
     * addAllIds appends, so a second call adds to the ids already held instead of replacing them.
     * Null is ignored.
     */
    public void setIds(List<Integer> ids) {
        if (ids != null) {
            this.idListBuilder.addAllIds(ids);
        }
    }

    /**
     * Reads the ids straight from the builder, so the result reflects every earlier setIds call.
     */
    public List<Integer> getIds() {
        return this.idListBuilder.getIdsList();
    }

    private ProtoMessages.IntListActionProto buildAction() {
        return this.idListBuilder.setBaseAction(getActionBuilder()).build();
    }
}
