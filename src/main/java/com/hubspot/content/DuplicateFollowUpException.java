/*
 * Reports a 409 conflict naming the guid of the FollowUp that already exists.
 */
package com.hubspot.content;

public class DuplicateFollowUpException extends HttpStatusException {

  public DuplicateFollowUpException(String guid) {
    super(409, String.format("The FollowUp with the guid '%s' already exists.", guid));
  }
}
