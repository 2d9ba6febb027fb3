/*
 * Declares an enrollment event's attributes: workflow, trigger set, contact, a test flag and three
 * optional enroller details.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface EnrollmentEventView {
  ProtoMessages.Workflow getWorkflow();

  ProtoMessages.TriggerSet getTriggerSet();

  ContactProtos.ContactRecord2 getContact();

  boolean isEnrollmentTest();

  Optional<EnrollmentSource> getEnrollmentSource();

  Optional<Integer> getEnrollerUserId();

  Optional<String> getEnrollerEmail();

  /**
   * The three derived values read through getWorkflow and getContact; EnrollmentEvent computes
   * them once, at construction.
   */
  @Value.Derived
  default int getPortalId() {
    return getWorkflow().getPortalId();
  }

  @Value.Derived
  default long getCanonicalVid() {
    return getContact().getCanonicalVid();
  }

  @Value.Derived
  default int getWorkflowId() {
    return getWorkflow().getId();
  }
}
