/*
 * Exception carrying HTTP status 420, with "enhance your calm" as the default message.
 */
package com.hubspot.content;

public class EnhanceYourCalmException extends HttpStatusException {
  public EnhanceYourCalmException() {
    this("enhance your calm");
  }

  public EnhanceYourCalmException(String message) {
    super(STATUS_CODE, message);
  }

  public static final int STATUS_CODE = 420;
}
