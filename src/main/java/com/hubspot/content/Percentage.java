/*
 * Computes a ratio as a percentage, either as a double scaled by 100 or as text with at most two
 * decimals; a zero denominator gives zero in both forms instead of dividing.
 */
package com.hubspot.content;

import java.text.MessageFormat;

public class Percentage {

    private static final String PERCENT_FORMAT = "{0,number,#.##%}";
    private double numerator;
    private double denominator;

    public Percentage(double numerator, double denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public double toDouble() {
        if (denominator == 0.0) {
            return 0.0;
        } else {
            return 100.0 * numerator / denominator;
        }
    }

    @Override
    public String toString() {
        if (denominator == 0.0) {
            return "0.0%";
        } else {
            // The raw ratio is passed because the % pattern multiplies by 100 itself, so 1 over 3
            // gives 0.333… and prints as 33.33%.
            double percentage = numerator / denominator;
            return MessageFormat.format(PERCENT_FORMAT, percentage);
        }
    }
}
