/*
 * Describes one user's busy time ranges, with an offline flag that defaults to false and a derived
 * set in which the ranges are merged.
 */
package com.hubspot.content;

import com.google.common.collect.DiscreteDomain;
import com.google.common.collect.Range;
import com.google.common.collect.RangeSet;
import com.google.common.collect.TreeRangeSet;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface BusyTimesView {
   UserConfig getMeetingsUser();

   List<TimeRange> getBusyTimes();

   @Value.Default
   default boolean isOffline() {
      return false;
   }

   @Value.Derived
   default RangeSet<Long> getRangeSet() {
      RangeSet<Long> rangeSet = TreeRangeSet.create();

      for (TimeRange range : this.getBusyTimes()) {
         // Canonical form turns closed [3,7] into [3,8), so touching ranges such as [3,7] and
         // [8,9] merge into [3,10).
         rangeSet.add(Range.closed(range.getStart(), range.getEnd()).canonical(DiscreteDomain.longs()));
      }

      return rangeSet;
   }
}
