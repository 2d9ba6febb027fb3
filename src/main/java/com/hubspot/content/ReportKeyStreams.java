/*
 * Streams the keys of a sorted set that pass a ReportQueryFilter, scanning only one hub and report
 * type range when the query allows it. That shortcut assumes the set is ordered with hub id and
 * then report type first, as both ReportKey's natural order and KEY_ORDER are.
 */
package com.hubspot.content;

import com.google.seventeen.common.collect.ImmutableList;

import java.util.NavigableSet;
import java.util.stream.Stream;

public class ReportKeyStreams {

  public static Stream<ReportKey> streamMatching(ReportQueryFilter query, NavigableSet<ReportKey> keySet) {
    // with a single hub and a single included report type, only the range up to the next report type is scanned
    if (query.getHubId().isPresent() &&
        query.getIncludedReportTypes().size() == 1 &&
        query.getExcludedReportTypes().isEmpty())  {
      // Empty breakdowns, the smallest date and the first field code make this bound sort at or
      // before every key of this hub and type.
      ReportKey lowerBound = new ReportKey(
          query.getHubId().get(),
          query.getIncludedReportTypes().stream().findFirst().get(),
          ImmutableList.of(),
          ImmutableList.of(),
          Integer.MIN_VALUE,
          AnalyticsData.ReportFieldCode.values()[0]
      );

      if (query.getIncludedReportTypes().stream().findFirst().get() == ReportType.values()[ReportType.values().length - 1]) {
        // The last declared report type has no next type to bound with, so the scan runs to the
        // end of the set and the filter drops any later hubs.
        NavigableSet<ReportKey> endOfHub = keySet.tailSet(lowerBound, true);

        return endOfHub.stream().filter(query);
      } else {
        // The bound uses the next type in declaration order, not the next code. Keys equal to this
        // bound belong to that next type, so the filter removes them.
        ReportKey upperBound = new ReportKey(
            query.getHubId().get(),
            ReportType.values()[query.getIncludedReportTypes().stream().findFirst().get().ordinal() + 1],
            ImmutableList.of(),
            ImmutableList.of(),
            Integer.MIN_VALUE,
            AnalyticsData.ReportFieldCode.values()[0]
        );

        NavigableSet<ReportKey> limitedKeys = keySet.subSet(lowerBound, true, upperBound, true);

        return limitedKeys.stream().filter(query);
      }
    } else {
      return keySet.stream().filter(query);
    }
  }
}
