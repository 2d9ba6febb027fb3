/*
 * Turns failed argument checks into 400 EmailApiExceptions in the manner of Guava Preconditions,
 * but with a SendResult type and a message built by String.format.
 */
package com.hubspot.content;

import java.net.HttpURLConnection;

import javax.annotation.Nullable;

public class EmailArgumentException extends EmailApiException {

  public EmailArgumentException(SendResult errorType, String message) {
    // The email address is passed as an empty string, not null.
    super(HttpURLConnection.HTTP_BAD_REQUEST, errorType, "", message);
  }

  public static void checkCondition(boolean isConditionValid, SendResult errorType, String format,
      Object... variables) {
    if (!isConditionValid) {
      // The message is formatted only when the check fails, so a passing check builds no string.
      throw new EmailArgumentException(errorType, String.format(format, variables));
    }
  }

  public static void checkArgument(boolean isConditionValid, String format,
      Object... variables) {
    checkCondition(isConditionValid, SendResult.MISSING_REQUIRED_PARAMETER, format, variables);
  }

  public static <T> T checkNotNull(@Nullable T reference, String format, Object... variables) {
    if (reference == null) {
      throw new EmailArgumentException(SendResult.MISSING_REQUIRED_PARAMETER, String.format(format, variables));
    }
    return reference;
  }
}
