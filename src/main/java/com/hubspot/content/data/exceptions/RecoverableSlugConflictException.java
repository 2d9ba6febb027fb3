/*
 * Subtype of SlugConflictException that adds no state; the status and conflict URL pass straight
 * to the parent constructor.
 */
package com.hubspot.content.data.exceptions;

import com.hubspot.content.data.content.SlugConflictStatus;

public class RecoverableSlugConflictException extends SlugConflictException {

  public RecoverableSlugConflictException(
    SlugConflictStatus status,
    String conflictUrl
  ) {
    super(status, conflictUrl);
  }
}
