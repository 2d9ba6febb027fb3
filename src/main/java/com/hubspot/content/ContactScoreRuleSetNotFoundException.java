/*
 * Reports a 404 status whose message quotes the ContactScoreRuleSet name that could not be found.
 */
package com.hubspot.content;

public class ContactScoreRuleSetNotFoundException extends HttpStatusException {

  public ContactScoreRuleSetNotFoundException(String name) {
    super(404, String.format("Couldn't find a ContactScoreRuleSet with the given name '%s'", name));
  }
}
