package com.hubspot.content;

/**
 * The size of one bucket of a {@link BucketedTimeRange}.
 */
public enum FrequencyUnit {
    DAY,
    WEEK,
    MONTH,
    QUARTER,
    YEAR
}
