/*
 * Lists the errors validateTemplates can add to its result set.
 */
package com.hubspot.content;

public enum TrackingTemplateError {
  TRACKING_TEMPLATE_NOT_HUBSPOT_DEFAULT,
  TRACKING_TEMPLATE_NOT_REQUIRED_BUT_PRESENT,
  TRACKING_TEMPLATE_REQUIRED_BUT_NOT_PRESENT
}
