/*
 * Reports a 409 conflict whose message quotes both the rule set name and the contact property,
 * either of which may already be taken.
 */
package com.hubspot.content;

public class DuplicateContactScoreRuleSetException extends HttpStatusException {

  public DuplicateContactScoreRuleSetException(String name, String contactProperty) {
    super(409, String.format("The ContactScoreRuleSet with the given name '%s' or contact property '%s' already exists", name, contactProperty));
  }

}
