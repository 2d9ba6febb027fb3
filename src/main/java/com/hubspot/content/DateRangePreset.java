/*
 * Maps short string keys to named date ranges and computes each range's start and end from the
 * current time given by TimeUtils.nowNewYork. Jackson reads and writes a preset as its key through
 * fromKey and getKey. getStart snaps every preset to the start of a day. getEnd returns the
 * current instant, except for presets that end at an earlier boundary.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public enum DateRangePreset {

    TODAY("1D"),
    LAST_TWO_WEEKS("last-two-weeks"),
    LAST_THREE_WEEKS("last-three-weeks"),
    LAST_FOUR_WEEKS("last-four-weeks"),
    THIS_WEEK("1W"),
    LAST_WEEK("1W1O"),
    THIS_MONTH("1M"),
    LAST_MONTH("1M1O"),
    THIS_YEAR("1Y"),
    LAST_YEAR("1Y1O"),
    LAST_30_DAYS("30D"),
    LAST_THREE_MONTHS("3M"),
    LAST_SIX_MONTHS("6M"),
    ALL("20Y"),
    CUSTOM("custom"),
    ROLLING("rolling"),
    YESTERDAY("yesterday"),
    NONE("none");

    /**
     * An unknown key returns null rather than throwing, so callers must handle a missing preset.
     */
    @JsonCreator
    public static DateRangePreset fromKey(String key) {
        return keyIndex.get(key);
    }

    private static final Map<String, DateRangePreset> keyIndex;

    static {
        // Built after all constants exist. uniqueIndex fails class initialization if two constants
        // share a key, so every key must stay unique.
        keyIndex = Maps.uniqueIndex(Arrays.asList(DateRangePreset.values()), DateRangePreset::getKey
        );
    }

    private final String key;

    DateRangePreset(String key) {
        this.key = key;
    }

    @JsonValue
    public String getKey() {
        return key;
    }

    /**
     * CUSTOM, ROLLING and NONE fall to the default and start at today's midnight. The week cases
     * move within the ISO week: on a Wednesday, LAST_TWO_WEEKS goes back to the previous Wednesday
     * and then to that week's Monday, covering last week plus this week. LAST_THREE_MONTHS steps
     * back two months to the first of the month, giving the current month and the two before it.
     */
    public DateTime getStart() {
        DateTime start = TimeUtils.nowNewYork();
        switch(this) {
            case TODAY:
                break;
            case YESTERDAY:
                start = start.minusDays(1);
                break;
            case LAST_TWO_WEEKS:
                start = start.minusWeeks(1).withDayOfWeek(DateTimeConstants.MONDAY);
                break;
            case LAST_THREE_WEEKS:
                start = start.minusWeeks(2).withDayOfWeek(DateTimeConstants.MONDAY);
                break;
            case LAST_FOUR_WEEKS:
                start = start.minusWeeks(3).withDayOfWeek(DateTimeConstants.MONDAY);
                break;
            case THIS_WEEK:
                start = start.withDayOfWeek(DateTimeConstants.MONDAY);
                break;
            case LAST_WEEK:
                start = start.minusWeeks(1).withDayOfWeek(DateTimeConstants.MONDAY);
                break;
            case THIS_MONTH:
                start = start.withDayOfMonth(1);
                break;
            case LAST_MONTH:
                start = start.minusMonths(1).withDayOfMonth(1);
                break;
            case THIS_YEAR:
                start = start.withDayOfYear(1);
                break;
            case LAST_YEAR:
                start = start.minusYears(1).withDayOfYear(1);
                break;
            case LAST_30_DAYS:
                start = start.minusDays(30);
                break;
            case LAST_THREE_MONTHS:
                start = start.minusMonths(2).withDayOfMonth(1);
                break;
            case LAST_SIX_MONTHS:
                start = start.minusMonths(5).withDayOfMonth(1);
                break;
            case ALL:
                start = start.minusYears(20).withDayOfYear(1);
                break;
            default:
                break;
        }
        return start.withTimeAtStartOfDay();
    }

    /**
     * Ranges that run up to now keep the current instant. Closed past ranges end one millisecond
     * before the next period starts: YESTERDAY ends just before today's midnight, and LAST_YEAR
     * just before the first of January.
     */
    public DateTime getEnd() {
        DateTime end = TimeUtils.nowNewYork();

        switch(this) {
            case TODAY:
            case LAST_TWO_WEEKS:
            case LAST_THREE_WEEKS:
            case LAST_FOUR_WEEKS:
            case THIS_WEEK:
            case THIS_MONTH:
            case LAST_30_DAYS:
            case LAST_THREE_MONTHS:
            case LAST_SIX_MONTHS:
            case ALL:
                break;
            case YESTERDAY:
                end = end.withTimeAtStartOfDay().minusMillis(1);
                break;
            case LAST_WEEK:
                end = end.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay().minusMillis(1);
                break;
            case LAST_MONTH:
                // The last instant of the day before the first of this month.
                end = end.withDayOfMonth(1).withTimeAtStartOfDay().minusMillis(1);
                break;
            case THIS_YEAR:
                break;
            case LAST_YEAR:
                end = end.withMonthOfYear(1).withDayOfMonth(1).withTimeAtStartOfDay().minusMillis(1);
                break;
            default:
                break;
        }
        return end;
    }
}
