/*
 * Wraps a property change protobuf builder as a workflow action that exposes a property name and a
 * new value. Getters return Guava Optional.absent() when the builder lacks the field, and setters
 * skip null. toProto copies the superclass action into the builder and builds it, and applyTo sets
 * the result as the property change on an entity reference builder.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.google.protobuf.GeneratedMessageV3;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PropertyChangeRecord extends WorkflowAction {
    /**
     * Builder that the setters change in place; it is kept across calls to toProto.
     */
    private final ProtoMessages.PropertyChangeProto.Builder propertyChange;

    public PropertyChangeRecord() {
        super();
        propertyChange = ProtoMessages.PropertyChangeProto.newBuilder();
    }

    public PropertyChangeRecord(ProtoMessages.EntityRef actionContainer, GeneratedMessageV3 action) {
        super(actionContainer, action);
        // Throws ClassCastException if action is any other message type.
        ProtoMessages.PropertyChangeProto proto = (ProtoMessages.PropertyChangeProto) action;
        propertyChange = proto.toBuilder();
    }

    public PropertyChangeRecord(ProtoMessages.PropertyChangeProto payload) {
        super(payload.getAction());
        propertyChange = payload.toBuilder();
    }

    public Optional<String> getPropertyName() {
        return (propertyChange.hasPropertyName()) ? Optional.of(propertyChange.getPropertyName()) : Optional.absent();
    }

    /**
     * The parameter shadows the field, so this.propertyChange is needed to reach the builder
     * instead of the String argument.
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
        // A null value keeps whatever new value the builder already holds.
        if (null != newValue) {
            propertyChange.setNewValue(newValue);
        }
    }

    @Override
    public ProtoMessages.EntityRef.Builder applyTo(ProtoMessages.EntityRef.Builder builder) {
        return builder.setPropertyChange(toProto());
    }

    public ProtoMessages.PropertyChangeProto toProto() {
        // Each call sets the builder's action again from getActionBuilder, so later changes to the
        // action show up in the next build.
        return propertyChange.setAction(getActionBuilder()).build();
    }

}
