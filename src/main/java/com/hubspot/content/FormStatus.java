/*
 * Enumerates the four statuses a form definition response can report.
 */
package com.hubspot.content;

public enum FormStatus {
  UNKNOWN,

  ACTIVE,

  DELETED,

  NEVER_EXISTED,
}
