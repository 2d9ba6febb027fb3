/*
 * Error entity that adds a PreconditionFailureReason to the message set through
 * ErrorEntity.setMessage; the reason is fixed at construction.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class PreconditionErrorEntity extends ErrorEntity {
  private final PreconditionFailedException.PreconditionFailureReason reason;

  public PreconditionErrorEntity(PreconditionFailedException.PreconditionFailureReason reason, String message) {
    this.reason = reason;
    setMessage(message);
  }

  public PreconditionFailedException.PreconditionFailureReason getReason() {
    return reason;
  }
}
