/*
 * Reports a 404 status quoting the guid of a FollowUp that was not found.
 */
package com.hubspot.content;

public class FollowUpNotFoundException extends HttpStatusException {
  public FollowUpNotFoundException(String guid) {
    super(404, String.format("Couldn't find a FollowUp with the given guid '%s'", guid));
  }
}
