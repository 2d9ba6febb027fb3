/*
 * Lists the outcomes of a contact operation: OK, or a specific reason it could not proceed.
 */
package com.hubspot.content;

public enum OperationStatus {
  OK,
  RESULT_IS_NULL,
  CANNOT_DELETE_A_DELETED_CONTACT,
  CANNOT_RESTORE_NON_DELETED_CONTACT,
  UNEXPECTED_IDENTITY_MAPPING,
  CANNOT_MODIFY_NON_CANONICAL_CONTACT,
  CANNOT_MODIFY_NON_CONTACT_VID;
}
