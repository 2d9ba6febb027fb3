/*
 * Signals an HTTP 412 failure and attaches a PreconditionErrorEntity, so the reason enum goes
 * along with the message.
 */
package com.hubspot.content;

import javax.ws.rs.core.Response;

public class PreconditionFailedException extends HttpStatusException {
  public enum PreconditionFailureReason {
    NOT_ALLOWED_TO_REPEAT,
    ALREADY_ACTIVE_IN_WORKFLOW,
    SUPPRESSION_LIST,
    GOAL_LIST,
    MISSING_ANCHOR_PROPERTY,
    MISSING_ANCHOR_DATE,
    INVALID_ANCHOR_PROPERTY,
    WORKFLOW_HAS_NO_STEPS,
    ARRIVED_TOO_LATE,
    NOT_A_CONTACT,
    MISSING_EMAIL,
    NO_WORKFLOW_FOR_TRIGGER_SET,
    WORKFLOW_HAS_VALIDATION_ERRORS,
    CONTACT_NOT_FOUND,
    MAX_ENROLLMENTS_HIT
  }

  public PreconditionFailedException(PreconditionFailureReason reason, String message) {
    super(Response.Status.PRECONDITION_FAILED.getStatusCode(), message);
    // The same message goes to both the exception and the entity, so the two agree.
    setErrorEntity(new PreconditionErrorEntity(reason, message));
  }
}
