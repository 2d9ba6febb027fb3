package com.hubspot.content;

import java.text.ParseException;

/**
 * The fractional-second part of a duration string: nanoseconds written as 3, 6 or 9 digits.
 */
final class NanoFormat {
    private static final int NANOS_PER_MILLISECOND = 1000000;
    private static final int NANOS_PER_MICROSECOND = 1000;

    private NanoFormat() {
    }

    /**
     * Uses the shortest of millisecond, microsecond or nanosecond precision that keeps the value:
     * 500000000 gives "500", 1500 gives "000001500".
     */
    static String formatNanos(int nanos) {
        if (nanos % NANOS_PER_MILLISECOND == 0) {
            return String.format("%1$03d", nanos / NANOS_PER_MILLISECOND);
        } else if (nanos % NANOS_PER_MICROSECOND == 0) {
            return String.format("%1$06d", nanos / NANOS_PER_MICROSECOND);
        } else {
            return String.format("%1$09d", nanos);
        }
    }

    /**
     * Reads up to nine digits as the leading digits of the nanoseconds: "5" gives 500000000.
     */
    static int parseNanos(String value) throws ParseException {
        int result = 0;
        for (int i = 0; i < 9; ++i) {
            result = result * 10;
            if (i < value.length()) {
                if (value.charAt(i) < '0' || value.charAt(i) > '9') {
                    throw new ParseException("Invalid nanoseconds.", 0);
                }
                result += value.charAt(i) - '0';
            }
        }
        return result;
    }
}
