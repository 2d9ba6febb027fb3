/*
 * Immutable JSON-bound time range from start to end that is split into buckets of bucketType, with
 * weeks starting on firstDay.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.DayOfWeek;

public class BucketedTimeRange {
    public final long start;
    public final long end;
    public final DayOfWeek firstDay;
    public final FrequencyUnit bucketType;

    @JsonCreator
    public BucketedTimeRange(@JsonProperty("start") long start, @JsonProperty("end") long end,
                             @JsonProperty("firstDay") DayOfWeek firstDay, @JsonProperty("bucketType") FrequencyUnit bucketType)
    {
        this.start = start;
        this.end = end;
        // A missing or null firstDay falls back to MONDAY, so firstDay is never null after
        // construction; bucketType gets no default and can stay null.
        this.firstDay = null == firstDay ? DayOfWeek.MONDAY : firstDay;
        this.bucketType = bucketType;
    }
}
