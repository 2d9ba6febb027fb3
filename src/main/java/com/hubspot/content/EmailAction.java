/*
 * Wraps an email action protobuf. A builder holds the campaign id, campaign revision id, subject
 * and sender address, and WorkflowAction holds the base action. Getters turn unset fields into an
 * absent Optional. Setters skip null, so a JSON field that is left out keeps whatever value the
 * builder already has. buildProto joins the current base action with these fields, and applyTo
 * places the result in an entity reference's email-action slot.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.google.protobuf.GeneratedMessageV3;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmailAction extends WorkflowAction {
    private final ProtoMessages.EmailActionProto.Builder emailBuilder;

    public EmailAction() {
        super();
        this.emailBuilder = ProtoMessages.EmailActionProto.newBuilder();
    }

    /**
     * The message must be an EmailActionProto; any other type fails the cast with
     * ClassCastException.
     */
    public EmailAction(ProtoMessages.EntityRef node, GeneratedMessageV3 message) {
        super(node, message);
        this.emailBuilder = ((ProtoMessages.EmailActionProto) message).toBuilder();
    }

    public EmailAction(ProtoMessages.EmailActionProto emailAction) {
        super(emailAction.getBaseAction());
        this.emailBuilder = emailAction.toBuilder();
    }

    public Optional<Long> getEmailCampaignId() {
        return this.emailBuilder.hasEmailCampaignId() ? Optional.of(Long.valueOf(this.emailBuilder.getEmailCampaignId())) : Optional.absent();
    }

    /**
     * A non-null Long is unboxed into the proto's numeric field; null leaves the previous id in
     * place.
     */
    public void setEmailCampaignId(Long emailCampaignId) {
        if (emailCampaignId != null) {
            this.emailBuilder.setEmailCampaignId(emailCampaignId);
        }
    }

    public Optional<Long> getEmailCampaignRevisionId() {
        return this.emailBuilder.hasEmailCampaignRevisionId() ? Optional.of(Long.valueOf(this.emailBuilder.getEmailCampaignRevisionId())) : Optional.absent();
    }

    public void setEmailCampaignRevisionId(Long revisionId) {
        if (revisionId != null) {
            this.emailBuilder.setEmailCampaignRevisionId(revisionId);
        }
    }

    public Optional<String> getSubject() {
        return this.emailBuilder.hasSubject() ? Optional.of(this.emailBuilder.getSubject()) : Optional.absent();
    }

    public void setSubject(String subject) {
        if (subject != null) {
            this.emailBuilder.setSubject(subject);
        }
    }

    public Optional<String> getFromEmail() {
        return this.emailBuilder.hasFromEmail() ? Optional.of(this.emailBuilder.getFromEmail()) : Optional.absent();
    }

    public void setFromEmail(String fromEmail) {
        if (fromEmail != null) {
            this.emailBuilder.setFromEmail(fromEmail);
        }
    }

    /**
     * Sets the base action on the shared builder on each call, so repeated calls reflect the
     * latest base action.
     */
    public ProtoMessages.EmailActionProto buildProto() {
        return this.emailBuilder.setBaseAction(getActionBuilder()).build();
    }

    @Override
    public ProtoMessages.EntityRef.Builder applyTo(ProtoMessages.EntityRef.Builder builder) {
        return builder.setEmailAction(buildProto());
    }
}
