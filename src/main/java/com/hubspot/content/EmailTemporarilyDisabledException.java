/*
 * Signals that email sending is off for now, as a 503 error of type EMAIL_DISABLED with no email
 * address.
 */
package com.hubspot.content;

import java.net.HttpURLConnection;

public class EmailTemporarilyDisabledException extends EmailApiException {

  public EmailTemporarilyDisabledException() {
    super(HttpURLConnection.HTTP_UNAVAILABLE,
          SendResult.EMAIL_DISABLED,
          null,
          "Email has been temporarily disabled. Try again later.");
  }
}
