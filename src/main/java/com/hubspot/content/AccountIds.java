/*
 * Converts between numeric account ids and their "act_"-prefixed string form, and turns epoch
 * milliseconds into the calendar date of a named time zone.
 */
package com.hubspot.content;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

public class AccountIds {
    private static final String accountPrefix = "act_";
    private static final String accountFormat = accountPrefix + "%s";

    /**
     * Strips every "act_" before parsing, so "act_123" gives 123; leftover non-numeric text throws
     * NumberFormatException.
     */
    public static long parseAccountId(String accountId) {
        return Long.parseLong(accountId.replace(accountPrefix, ""));
    }

    public static String formatAccountId(long accountId) {
        return String.format(accountFormat, accountId);
    }

    public static LocalDate toLocalDate2(long epochMillis, String timezoneName) {
        return Instant.ofEpochMilli(epochMillis).atZone(ZoneId.of(timezoneName)).toLocalDate();
    }
}
