/*
 * Reports a 412 status when input has too many columns, attaching an error entity that carries the
 * message and three counts. The shorter constructor supplies the default message "Too many columns
 * detected".
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.hubspot.exceptions.ErrorEntity;

public class TooManyColumnsException extends HttpStatusException {

  public TooManyColumnsException(int numberOfValues, int maximumNumberOfValues, int actualNumberOfColumns) {
    this(numberOfValues, maximumNumberOfValues, actualNumberOfColumns, "Too many columns detected");
  }

  public TooManyColumnsException(int numberOfValues, int maximumNumberOfValues, int actualNumberOfColumns, String message) {
    super(412, message);
    setErrorEntity(new TooManyColumnsErrorEntity(message, numberOfValues, maximumNumberOfValues, actualNumberOfColumns));
  }

  @JsonInclude(JsonInclude.Include.NON_EMPTY)
  public static class TooManyColumnsErrorEntity extends ErrorEntity {
    /**
     * The getters expose the counts as firstValue, secondValue and thirdValue, in order: number of
     * values, maximum allowed, and actual column count.
     */
    private final int firstValue;
    private final int secondValue;
    private final int thirdValue;

    /**
     * Package-private, so only code in this package builds it; the exception's constructor passes
     * its arguments in this same order.
     */
    TooManyColumnsErrorEntity(String message, int numberOfValues, int maximumNumberOfValues, int actualNumberOfColumns) {
      setMessage(message);
      this.firstValue = numberOfValues;
      this.secondValue = maximumNumberOfValues;
      this.thirdValue = actualNumberOfColumns;
    }

    public int getFirstValue() {
      return firstValue;
    }

    public int getSecondValue() {
      return secondValue;
    }

    public int getThirdValue() {
      return thirdValue;
    }
  }
}
