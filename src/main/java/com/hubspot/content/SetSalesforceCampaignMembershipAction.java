package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Sets the contact's Salesforce campaign membership (JSON type
 * SET_SALESFORCE_CAMPAIGN_MEMBERSHIP). Built by ActionListBuilder from a container's
 * SetSalesforceCampaignMembershipProto; written back into the container's
 * salesforceCampaignMembership slot.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SetSalesforceCampaignMembershipAction extends WorkflowAction {
    private final ProtoMessages.SetSalesforceCampaignMembershipProto.Builder actionBuilder;

    public SetSalesforceCampaignMembershipAction() {
        super();
        this.actionBuilder = ProtoMessages.SetSalesforceCampaignMembershipProto.newBuilder();
    }

    /**
     * The message must be a SetSalesforceCampaignMembershipProto, or the cast throws ClassCastException.
     */
    public SetSalesforceCampaignMembershipAction(ProtoMessages.EntityRef entityRef, GeneratedMessageV3 generatedMessage) {
        super(entityRef, generatedMessage);
        this.actionBuilder = ((ProtoMessages.SetSalesforceCampaignMembershipProto) generatedMessage).toBuilder();
    }

    /**
     * Each build overwrites the base action with the superclass's current one.
     */
    private ProtoMessages.SetSalesforceCampaignMembershipProto buildAction() {
        return this.actionBuilder.setBaseAction(getActionBuilder()).build();
    }

    @Override
    public ProtoMessages.EntityRef.Builder applyTo(ProtoMessages.EntityRef.Builder builder) {
        return builder.setSalesforceCampaignMembership(buildAction());
    }
}
