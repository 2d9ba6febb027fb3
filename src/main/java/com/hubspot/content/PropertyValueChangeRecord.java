/*
 * Same pattern as the property change record, but for a property value change message. It exposes
 * the property name and new value as Guava Optionals over a builder, and its setters ignore null.
 * toProto merges in the superclass action before building, and applyTo sets the built message as
 * the entity reference's property value change.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.google.protobuf.GeneratedMessageV3;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyValueChangeRecord extends WorkflowAction {
    /**
     * Builder that holds this record's fields; toProto builds from it without resetting it.
     */
    private final ProtoMessages.PropertyValueChangeProto.Builder propertyChange;

    public PropertyValueChangeRecord() {
        super();
        propertyChange = ProtoMessages.PropertyValueChangeProto.newBuilder();
    }

    public PropertyValueChangeRecord(ProtoMessages.EntityRef actionContainer, GeneratedMessageV3 action) {
        super(actionContainer, action);
        // Throws ClassCastException unless action is a PropertyValueChangeProto.
        ProtoMessages.PropertyValueChangeProto proto = (ProtoMessages.PropertyValueChangeProto) action;
        propertyChange = proto.toBuilder();
    }

    public PropertyValueChangeRecord(ProtoMessages.PropertyValueChangeProto payload) {
        super(payload.getAction());
        propertyChange = payload.toBuilder();
    }

    public Optional<String> getPropertyName() {
        return (propertyChange.hasPropertyName()) ? Optional.of(propertyChange.getPropertyName()) : Optional.absent();
    }

    /**
     * Because the parameter name shadows the field, the builder is reached through this.
     */
    public void setPropertyName(String propertyChange) {
        if (null != propertyChange) {
            this.propertyChange.setPropertyName(propertyChange);
        }
    }

    public Optional<String> getNewValue() {
        return (propertyChange.hasNewValue()) ? Optional.of(propertyChange.getNewValue()) : Optional.absent();
    }

    public void setNewValue(String newValue) {
        // Null is ignored, so an earlier new value is never cleared through this setter.
        if (null != newValue) {
            propertyChange.setNewValue(newValue);
        }
    }

    @Override
    public ProtoMessages.EntityRef.Builder applyTo(ProtoMessages.EntityRef.Builder builder) {
        return builder.setPropertyValueChange(toProto());
    }

    public ProtoMessages.PropertyValueChangeProto toProto() {
        // The current action from getActionBuilder is written into the builder before each build.
        return propertyChange.setAction(getActionBuilder()).build();
    }

}
