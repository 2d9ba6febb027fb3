/*
 * Signals that email sending is refused for demonstration accounts, as a 400 error of type
 * EMAIL_DISABLED with no email address.
 */
package com.hubspot.content;

import java.net.HttpURLConnection;

public class DemoAccountEmailDisabledException extends EmailApiException {

  public DemoAccountEmailDisabledException() {
    super(HttpURLConnection.HTTP_BAD_REQUEST,
          SendResult.EMAIL_DISABLED,
          null,
          "Email is disabled for demonstration accounts. Please contact us for a trial account.");
  }
}
