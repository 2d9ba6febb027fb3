/*
 * Normalizes BigDecimal values to a fixed scale of six decimal places and treats null or absent
 * values as already scaled.
 */
package com.hubspot.content;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;

public class DecimalScales {

    private static final int SCALE = 6;

    private DecimalScales() {
    }

    public static boolean isScaled(BigDecimal d) {
        return d == null || d.scale() == SCALE;
    }

    public static boolean isAbsentOrScaled(Optional<BigDecimal> d) {
        return !d.isPresent() || isScaled(d.get());
    }

    /**
     * Null is returned as is; 1.2345675 rounds half-up to 1.234568, and 2 becomes 2.000000.
     */
    public static BigDecimal withScale(BigDecimal d) {
        return isScaled(d) ? d : d.setScale(SCALE, RoundingMode.HALF_UP);
    }
}
