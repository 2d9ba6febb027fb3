/*
 * 400 for a property with too many options, with an attached PropertyOptionError of type
 * TOO_MANY_OPTIONS that carries the same message.
 */
package com.hubspot.content;

import static com.hubspot.content.PropertyOptionErrorType.TOO_MANY_OPTIONS;

public class TooManyOptionsException extends HttpStatusException {

  /**
   * Reports only the count; the three-argument form below also prints a limit.
   */
  @Deprecated
  public TooManyOptionsException(String propertyName, int optionCount) {
    this(String.format("The Property %s has %d options, which is too many", propertyName, optionCount));
  }

  /**
   * The third argument is printed as the limit, so ('color', 12, 10) reports 12 options against a
   * limit of 10.
   */
  public TooManyOptionsException(String propertyName, int optionCount, int newOptionCount) {
    this(String.format("The Property %s has %d options, which exceededs the limit of %d", propertyName, optionCount, newOptionCount));
  }

  public TooManyOptionsException(String message) {
    super(400, message);
    setErrorEntity(new PropertyOptionError(message, TOO_MANY_OPTIONS));
  }
}
