/*
 * 400 for an option value that is too long, with an attached PropertyOptionError of type
 * OPTION_TOO_VERBOSE that carries the same message.
 */
package com.hubspot.content;

import static com.hubspot.content.PropertyOptionErrorType.OPTION_TOO_VERBOSE;
import static java.lang.String.format;

public class PropertyOptionTooVerboseException extends HttpStatusException {

  private static final int MAX_LENGTH = 500;

  public PropertyOptionTooVerboseException(String option, String propertyName) {
    this(format("The Option %s for Property %s is too verbose", truncate(option), propertyName));
  }

  public PropertyOptionTooVerboseException(String message) {
    super(400, message);
    setErrorEntity(new PropertyOptionError(message, OPTION_TOO_VERBOSE));
  }

  /**
   * Options over 500 characters are cut to their first 500 plus '...', so a 600-character option
   * shows as 503 characters; shorter ones pass unchanged.
   */
  private static String truncate(String option) {
    if (option.length() > MAX_LENGTH) {
      option = option.substring(0, MAX_LENGTH) + "...";
    }
    return option;
  }
}
