package com.hubspot.content;

import java.time.Instant;

/**
 * BatchPasswordInvalidationByEmailValue extends this, and the builders' from(InvalidationRequest)
 * overloads copy these three fields.
 */
public interface InvalidationRequest {
  Instant getRequiredAfter();

  /**
   * @return name of the requester
   */
  String getRequestedBy();

  /**
   * @return type of password invalidation
   */
  PasswordInvalidationType getType();
}
