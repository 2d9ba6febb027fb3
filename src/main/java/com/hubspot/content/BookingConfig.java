/*
 * Bundles what a booking needs: a link type, calendar settings, meetings settings, a list of
 * blocked time ranges and an offline flag. BookingConfigBuilder implements the interface itself
 * and is filled through chained setters. Blocks can be set directly as a list, or derived from a
 * Guava RangeSet through setRanges, which turns each range into a TimeRange with inclusive ends.
 */
package com.hubspot.content;

import com.google.common.collect.BoundType;
import com.google.common.collect.Range;
import com.google.common.collect.RangeSet;

import java.util.ArrayList;
import java.util.List;

public interface BookingConfig extends BuilderSource<BookingConfig.BookingConfigBuilder> {
  Link.LinkType getLinkType();
  CalendarSettings getSettings();
  MeetingsSettings getAvailability();
  List<TimeRange> getBlocks();
  boolean isOffline();

  class BookingConfigBuilder extends EqualityBuilderBase<BookingConfig, BookingConfig.BookingConfigBuilder> implements BookingConfig {

    private Link.LinkType linkType;
    private CalendarSettings settings;
    private MeetingsSettings availability;
    private List<TimeRange> blocks = new ArrayList<>();
    private boolean offline;

    public MeetingsSettings getAvailability() {
      return availability;
    }

    public BookingConfig.BookingConfigBuilder setAvailability(MeetingsSettings availability) {
      this.availability = availability;
      return this;
    }

    public Link.LinkType getLinkType() {
      return linkType;
    }

    public BookingConfig.BookingConfigBuilder setLinkType(Link.LinkType linkType) {
      this.linkType = linkType;
      return this;
    }

    public CalendarSettings getSettings() {
      return settings;
    }

    public BookingConfig.BookingConfigBuilder setSettings(CalendarSettings settings) {
      this.settings = settings;
      return this;
    }

    public List<TimeRange> getBlocks() {
      return blocks;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to the caller's list show through
     * getBlocks.
     */
    public BookingConfig.BookingConfigBuilder setBlocks(List<TimeRange> blocks) {
      this.blocks = blocks;
      return this;
    }

    /** Converts each range to closed start and end values. */
    public BookingConfig.BookingConfigBuilder setRanges(RangeSet<Long> blocks) {
      // asRanges yields the disconnected ranges in increasing order, so the list comes out sorted
      // by start; it replaces any earlier blocks, and an empty set gives an empty list.
      List<TimeRange> timeRanges = new ArrayList<>();

      for (Range<Long> range : blocks.asRanges()) {
        // Open bounds are moved inward by one so both ends become inclusive: (5..10) gives start 6
        // and end 9, while [5..10) gives 5 and 9. A range with no lower or upper bound makes
        // Guava's bound accessors throw IllegalStateException.
        TimeRange timeRange = new TimeRange.TimeRangeBuilder()
                .setStart(
                        range.lowerBoundType() == BoundType.CLOSED
                            ? range.lowerEndpoint()
                            : range.lowerEndpoint() + 1
                )
                .setEnd(
                        range.upperBoundType() == BoundType.CLOSED ?
                                range.upperEndpoint() :
                                range.upperEndpoint() - 1
                )
                .buildCopy();

        timeRanges.add(timeRange);
      }

      this.blocks = timeRanges;
      return this;
    }

    public BookingConfig.BookingConfigBuilder setOffline(boolean offline) {
      this.offline = offline;
      return this;
    }

    public boolean isOffline() {
      return offline;
    }
  }
}
