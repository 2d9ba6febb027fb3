/*
 * Keeps an action's shared id and order in a protobuf EntityRef builder, and tells Jackson how to
 * pick the concrete subclass from the "type" property when reading JSON. Subclasses build their
 * own message and write this builder into it through getActionBuilder, so values set with setId
 * and setOrder appear in that message. Unknown JSON properties are ignored, and null fields are
 * left out of written JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.base.Optional;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.EntityRef;

/**
 * The "type" value must match one of the names listed below to pick a subclass; visible = true
 * also leaves the property readable by the chosen class instead of consuming it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type",
visible = true)
@JsonSubTypes({
    @JsonSubTypes.Type(value = UnknownAction.class, name = "UNKNOWN"),
    @JsonSubTypes.Type(value = BranchAction.class, name = "BRANCH"),
    @JsonSubTypes.Type(value = WorkflowStepDto.class, name = "DELAY"),
    @JsonSubTypes.Type(value = AddSubtractPropertyAction.class, name = "ADD_SUBTRACT_PROPERTY"),
    @JsonSubTypes.Type(value = ContactValueDto.class, name = "COPY_COMPANY_PROPERTY"),
    @JsonSubTypes.Type(value = ContactTypeDto.class, name = "COPY_PROPERTY"),
    @JsonSubTypes.Type(value = TicketDto.class, name = "CREATE_SFDC_TASK"),
    @JsonSubTypes.Type(value = PropertyFilterDto.class, name = "DATE_STAMP_PROPERTY"),
    @JsonSubTypes.Type(value = EmailCampaignStatsDto.class, name = "EMAIL"),
    @JsonSubTypes.Type(value = EmailAction.class, name = "NOTIFICATION"),
    @JsonSubTypes.Type(value = PropertyChangeRecord.class, name = "SET_COMPANY_PROPERTY"),
    @JsonSubTypes.Type(value = PropertyValueChangeRecord.class, name = "SET_CONTACT_PROPERTY"),
    @JsonSubTypes.Type(
        value = SetSalesforceCampaignMembershipAction.class,
        name = "SET_SALESFORCE_CAMPAIGN_MEMBERSHIP"),
    @JsonSubTypes.Type(value = ContentBodyRecord.class, name = "SMS_NOTIFICATION"),
    @JsonSubTypes.Type(value = StatusAction.class, name = "UPDATE_LIST"),
    @JsonSubTypes.Type(value = WebhookAction.class, name = "WEBHOOK"),
    @JsonSubTypes.Type(value = WorkflowEnrollmentAction.class, name = "WORKFLOW_ENROLLMENT"),
    @JsonSubTypes.Type(value = DelayActionExt.class, name = "INCREMENT_COMPANY_PROPERTY"),
    @JsonSubTypes.Type(value = DealDto.class, name = "DEAL"),
    @JsonSubTypes.Type(value = TaskAction.class, name = "TASK"),
    @JsonSubTypes.Type(value = AddContactEnumPropertyAction.class,
    name = "ADD_CONTACT_ENUM_PROPERTY"),
    @JsonSubTypes.Type(value = AddCompanyEnumPropertyAction.class,
    name = "ADD_COMPANY_ENUM_PROPERTY"),
    @JsonSubTypes.Type(value = IntListAction.class, name = "LEAD_ASSIGNMENT")
})

public abstract class Action {
  // This one mutable builder is handed out by getActionBuilder rather than copied, so setId or
  // setOrder after a subclass has read it still change what that subclass builds next.
  private final EntityRef.Builder payload;

  public Action() {
    this.payload = EntityRef.newBuilder();
  }

  // toBuilder copies the given message into a new builder, so later setters here never change the
  // caller's container message.
  public Action(EntityRef container) {
    this.payload = container.toBuilder();
  }

  // Uses the field's presence bit, so an id that was never set comes back absent rather than as
  // the field's default value.
  public Optional<Integer> findId() {
    if (payload.hasId()) {
      return Optional.of(payload.getId());
    }
    return Optional.absent();
  }

  // A null id is ignored and leaves any existing id in place; nothing here clears the field.
  public void setId(Integer id) {
    if (id != null)
      payload.setId(id);
  }

  public Optional<Integer> findOrder() {
    if (payload.hasOrder()) {
      return Optional.of(payload.getOrder());
    }
    return Optional.absent();
  }

  // Same null rule as setId: a null order keeps whatever order is already stored.
  public void setOrder(Integer order) {
    if (order != null)
      payload.setOrder(order);
  }

  // The base action itself; subclasses write it into their own message.
  protected EntityRef.Builder getActionBuilder() {
    // Returns the live builder, so a subclass that changes it changes this action's own id and
    // order too.
    return payload;
  }

}
