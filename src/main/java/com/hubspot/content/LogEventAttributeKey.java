/*
 * Enumerates log event attribute keys and renders each constant's name in lower-camel form.
 */
package com.hubspot.content;

import com.google.common.base.CaseFormat;

public enum LogEventAttributeKey {
  RECIPIENT_PROPERTY_VALUE,
  EMAIL_API_RESPONSE,
  ENROLLMENT_TEST_FAILURE,
  EMAIL_FATAL_ERROR,
  SCHEDULED_EXECUTION_TIME,
  DEAL_ID,
  DEAL_NAME,
  UNENROLLED_BY_WORKFLOW_ID,
  ASSIGNED_OWNER_ID,
  EMAIL_RECIPIENT_ADDRESS,
  MULTI_SELECT_REPLACE,
  MULTI_SELECT_BAD_VALUES,
  ENROLLING_USER_ID,
  ENROLLING_USER_EMAIL,
  UNENROLLING_USER_ID,
  UNENROLLING_USER_EMAIL,
  MIGRATION_DESCRIPTION,
  ENGAGEMENTS_ERROR;

  public String toLowerCamelName() {
    // Derived from name(), so UNENROLLED_BY_WORKFLOW_ID gives unenrolledByWorkflowId; renaming a
    // constant changes its output.
    return CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, name());
  }
}
