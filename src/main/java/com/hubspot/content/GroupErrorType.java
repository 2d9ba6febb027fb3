/*
 * Error kinds for group operations; a constant's name becomes an error entity's type.
 */
package com.hubspot.content;

public enum GroupErrorType {
  CANNOT_DELETE_DEFAULT_GROUP
}
