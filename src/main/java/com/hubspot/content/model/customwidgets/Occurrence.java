/*
 * Bounds how many times a field may repeat; both limits start at one.
 */
package com.hubspot.content.model.customwidgets;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class Occurrence {
    private final static int MAX_OCCURRENCES = 1000;

    private int min = 1;
    private int max = 1;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        // Values below 1 are rejected with IllegalArgumentException; min is not compared with max.
        if (min < 1) {
            throw new IllegalArgumentException("min must be >= 1");
        }
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Values above 1000 are clamped without error, so 5000 stores 1000; zero or negative
        // values are kept as given.
        this.max = Math.min(max, MAX_OCCURRENCES);
    }

}
