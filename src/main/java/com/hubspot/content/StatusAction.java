/*
 * Wraps a status action protobuf holding a status type and a count, with the base action kept by
 * WorkflowAction. Getters report unset fields as absent and setters ignore null. applyTo builds
 * the proto with the current base action and stores it in an entity reference's status-action
 * slot.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.google.protobuf.GeneratedMessageV3;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatusAction extends WorkflowAction {
    private final ProtoMessages.StatusActionProto.Builder statusBuilder;

    public StatusAction() {
        super();
        this.statusBuilder = ProtoMessages.StatusActionProto.newBuilder();
    }

    /**
     * The message must be a StatusActionProto; otherwise the cast throws ClassCastException.
     */
    public StatusAction(ProtoMessages.EntityRef entityRef, GeneratedMessageV3 generatedMessage) {
        super(entityRef, generatedMessage);
        this.statusBuilder = ((ProtoMessages.StatusActionProto) generatedMessage).toBuilder();
    }

    public StatusAction(ProtoMessages.StatusActionProto statusAction) {
        super(statusAction.getBaseAction());
        this.statusBuilder = statusAction.toBuilder();
    }

    public Optional<ProtoMessages.StatusActionProto.StatusType> getType() {
        if (this.statusBuilder.hasType()) {
            return Optional.of(this.statusBuilder.getType());
        }
        return Optional.absent();
    }

    public void setType(ProtoMessages.StatusActionProto.StatusType type) {
        if (type != null) {
            this.statusBuilder.setType(type);
        }
    }

    /**
     * Goes by the proto's presence flag, so a count set to 0 is returned as present while a count
     * never set is absent.
     */
    public Optional<Integer> getCount() {
        if (this.statusBuilder.hasCount()) {
            return Optional.of(Integer.valueOf(this.statusBuilder.getCount()));
        }
        return Optional.absent();
    }

    public void setCount(Integer count) {
        if (count != null) {
            this.statusBuilder.setCount(count);
        }
    }

    private ProtoMessages.StatusActionProto buildAction() {
        // The base action is reattached on each build, so later changes to it are carried into the
        // proto.
        return this.statusBuilder.setBaseAction(getActionBuilder()).build();
    }

    @Override
    public ProtoMessages.EntityRef.Builder applyTo(ProtoMessages.EntityRef.Builder builder) {
        return builder.setStatusAction(buildAction());
    }
}
