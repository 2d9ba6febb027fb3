package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.joda.time.YearMonth;

/**
 * Holder for a year and month that Jackson can deserialize through its
 * {@link JsonCreator} constructor.
 */
public class YearMonthValue {

    private final int year;
    private final int monthOfYear;

    /** Construct from a year, and a month of the year */
    @JsonCreator
    public YearMonthValue(@JsonProperty("year") int year, @JsonProperty("monthOfYear") int monthOfYear) {
        this.year = year;
        this.monthOfYear = monthOfYear;
    }

    /** Get the year value */
    public int getYear() {
        return year;
    }

    /** Get the month of year value */
    public int getMonthOfYear() {
        return monthOfYear;
    }

    /**
     * Joda checks the fields here, not in the constructor, so a month outside 1-12 is accepted on
     * construction and throws only when this or toString runs.
     */
    public YearMonth toYearMonth() {
        return new YearMonth(year, monthOfYear);
    }

    /**
     * Prints in ISO yyyy-MM form.
     */
    @Override
    public String toString() {
        return toYearMonth().toString();
    }

    public String toString(String format) {
        return toYearMonth().toString(format);
    }

    public static YearMonthValue fromYearMonth(YearMonth yearMonth) {
        return new YearMonthValue(yearMonth.getYear(), yearMonth.getMonthOfYear());
    }
}
