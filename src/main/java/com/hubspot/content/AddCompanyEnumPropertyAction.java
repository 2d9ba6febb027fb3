package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Adds values to a company enumeration property (JSON type ADD_COMPANY_ENUM_PROPERTY). Built by
 * ActionListBuilder from a container's CompanyPropertyRef; written back into the container's
 * companyPropertyRef slot.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddCompanyEnumPropertyAction extends WorkflowAction {
    private final ProtoMessages.CompanyPropertyRef.Builder actionBuilder;

    public AddCompanyEnumPropertyAction() {
        super();
        this.actionBuilder = ProtoMessages.CompanyPropertyRef.newBuilder();
    }

    /**
     * The message must be a CompanyPropertyRef, or the cast throws ClassCastException.
     */
    public AddCompanyEnumPropertyAction(ProtoMessages.EntityRef entityRef, GeneratedMessageV3 generatedMessage) {
        super(entityRef, generatedMessage);
        this.actionBuilder = ((ProtoMessages.CompanyPropertyRef) generatedMessage).toBuilder();
    }

    /**
     * Each build overwrites the base action with the superclass's current one.
     */
    private ProtoMessages.CompanyPropertyRef buildAction() {
        return this.actionBuilder.setBaseAction(getActionBuilder()).build();
    }

    @Override
    public ProtoMessages.EntityRef.Builder applyTo(ProtoMessages.EntityRef.Builder builder) {
        return builder.setCompanyPropertyRef(buildAction());
    }
}
