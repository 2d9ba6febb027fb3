/*
 * Lists the fixed set of sources an enrollment event can optionally carry.
 */
package com.hubspot.content;

public enum EnrollmentSource {
  LIST_EVENT,
  CONTACT_PROPERTY_EVENT,
  ANALYTICS_EVENT,
  PAGE_VIEW,
  FORM_SUBMISSION,
  SEGMENT,
  WORKFLOW_ACTION,
  DOI_FORM_SUBMISSION,
  INTEGRATIONS_TIMELINE_EVENT
}
