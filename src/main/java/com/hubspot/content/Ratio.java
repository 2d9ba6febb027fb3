/*
 * Holds a fraction that goes to sheets as a double and to CSV text as a percent; a zero
 * denominator reads as zero.
 */
package com.hubspot.content;

import java.text.MessageFormat;

/**
 * Basic holder class to represent a percentage in a spreadsheet or csv.
 */
public class Ratio {
  private static final String PERCENT_PATTERN = "{0,number,#.##%}";

  private long numerator;
  private long denominator;

  public Ratio(long numerator, long denominator) {
    this.numerator = numerator;
    this.denominator = denominator;
  }

  public double toDouble() {
    if (denominator == 0) {
      return 0;
    }

    return (double) numerator / (double) denominator;
  }

  public String toString() {
    if (denominator == 0) {
      return "0.0%";
    }

    double value = (double) numerator / (double) denominator;
    // Up to two decimals: 1/3 prints "33.33%", 1/2 prints "50%".
    return MessageFormat.format(PERCENT_PATTERN, value);
  }
}
