/*
 * Holds a start and an end as long values, both zero by default. They are set through chained
 * setters on TimeRangeBuilder, which implements the interface itself, and setRanges in
 * BookingConfig fills them as inclusive ends.
 */
package com.hubspot.content;

public interface TimeRange extends BuilderSource<TimeRange.TimeRangeBuilder> {
  long getStart();
  long getEnd();

  class TimeRangeBuilder extends EqualityBuilderBase<TimeRange, TimeRange.TimeRangeBuilder> implements TimeRange {

    private long start;
    private long end;

    public long getStart() {
      return start;
    }

    public TimeRange.TimeRangeBuilder setStart(long start) {
      this.start = start;
      return this;
    }

    public long getEnd() {
      return end;
    }

    public TimeRange.TimeRangeBuilder setEnd(long end) {
      this.end = end;
      return this;
    }
  }
}
