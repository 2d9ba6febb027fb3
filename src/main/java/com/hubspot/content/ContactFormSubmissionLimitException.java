/*
 * Reports HTTP status 429 when a contact exceeds its form submission limit, optionally naming the
 * portal id and vid in the message.
 */
package com.hubspot.content;

public class ContactFormSubmissionLimitException extends HttpStatusException {

  public ContactFormSubmissionLimitException(int portalId, long vid) {
    super(429, String.format("Contact has exceeded max form submissions, portalId=%s vid=%s", portalId, vid));
  }

  public ContactFormSubmissionLimitException() {
    super(429, "Contact has exceeded max form submissions");
  }

}
