package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Adds values to a contact enumeration property (JSON type ADD_CONTACT_ENUM_PROPERTY). Built by
 * ActionListBuilder from a container's ContactPropertyRef; written back into the container's
 * contactPropertyRef slot.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddContactEnumPropertyAction extends WorkflowAction {
    private final ProtoMessages.ContactPropertyRef.Builder actionBuilder;

    public AddContactEnumPropertyAction() {
        super();
        this.actionBuilder = ProtoMessages.ContactPropertyRef.newBuilder();
    }

    /**
     * The message must be a ContactPropertyRef, or the cast throws ClassCastException.
     */
    public AddContactEnumPropertyAction(ProtoMessages.EntityRef entityRef, GeneratedMessageV3 generatedMessage) {
        super(entityRef, generatedMessage);
        this.actionBuilder = ((ProtoMessages.ContactPropertyRef) generatedMessage).toBuilder();
    }

    /**
     * Each build overwrites the base action with the superclass's current one.
     */
    private ProtoMessages.ContactPropertyRef buildAction() {
        return this.actionBuilder.setBaseAction(getActionBuilder()).build();
    }

    @Override
    public ProtoMessages.EntityRef.Builder applyTo(ProtoMessages.EntityRef.Builder builder) {
        return builder.setContactPropertyRef(buildAction());
    }
}
