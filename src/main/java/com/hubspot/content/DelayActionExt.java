/*
 * Wraps a delay action protobuf for JSON editing. A builder holds the property name and the delay,
 * while WorkflowAction keeps the inherited base action. Getters report unset fields as absent and
 * setters ignore null, so JSON that lacks a field leaves the builder untouched. applyTo builds the
 * final proto with the current base action attached and stores it in an entity reference's
 * delay-action slot.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.google.protobuf.GeneratedMessageV3;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DelayActionExt extends WorkflowAction {
    private final ProtoMessages.DelayActionProto.Builder propertyBuilder;

    public DelayActionExt() {
        super();
        this.propertyBuilder = ProtoMessages.DelayActionProto.newBuilder();
    }

    /**
     * The message must be a DelayActionProto, or the cast throws ClassCastException.
     */
    public DelayActionExt(ProtoMessages.EntityRef entityRef, GeneratedMessageV3 generatedMessage) {
        super(entityRef, generatedMessage);
        this.propertyBuilder = ((ProtoMessages.DelayActionProto) generatedMessage).toBuilder();
    }

    public DelayActionExt(ProtoMessages.DelayActionProto delayAction) {
        super(delayAction.getBaseAction());
        this.propertyBuilder = delayAction.toBuilder();
    }

    public Optional<String> getPropertyName() {
        return this.propertyBuilder.hasPropertyName() ? Optional.of(this.propertyBuilder.getPropertyName()) : Optional.absent();
    }

    public void setPropertyName(String propertyName) {
        if (propertyName != null) {
            this.propertyBuilder.setPropertyName(propertyName);
        }
    }

    public Optional<Long> getDelay() {
        return this.propertyBuilder.hasDelay() ? Optional.of(Long.valueOf(this.propertyBuilder.getDelay())) : Optional.absent();
    }

    public void setDelay(Long delay) {
        if (delay != null) {
            this.propertyBuilder.setDelay(delay);
        }
    }

    /**
     * The base action is set again on every build, so changes made to it after construction are
     * included.
     */
    private ProtoMessages.DelayActionProto buildAction() {
        return this.propertyBuilder.setBaseAction(getActionBuilder()).build();
    }

    @Override
    public ProtoMessages.EntityRef.Builder applyTo(ProtoMessages.EntityRef.Builder builder) {
        return builder.setDelayAction(buildAction());
    }
}
