/*
 * Records tracking events: implementers supply only recordAll, and every default method funnels
 * into it as one batch.
 */
package com.hubspot.content;

import com.hubspot.content.EventProtos.Tracking.TrackingEventRecord;
import com.hubspot.content.EventProtos.Tracking.TrackingSource;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public interface EventRecorder {

  void recordAll(Collection<TrackingEventRecord> trackingEvents);

  default void record(TrackingEventRecord record) {
    recordAll(Collections.singletonList(record));
  }

  default void recordUrls(Collection<String> urls, TrackingSource source, boolean forceRefresh) {
    // Taken once so every record in a batch carries the same timestamp; an empty url collection
    // still calls recordAll with an empty list.
    final long timestamp = System.currentTimeMillis();
    List<TrackingEventRecord> records = urls.stream().map(url ->
            TrackingEventRecord.newBuilder()
                    .setSource(source)
                    .setTimestamp(timestamp)
                    .setForceRefresh(forceRefresh)
                    .setUrl(url)
                    .build()
    ).collect(Collectors.toList());
    recordAll(records);
  }

  /**
   * Overloads without a flag set forceRefresh to false, and single-url forms wrap the url in a
   * one-element list, so recordUrl(u, s) ends as recordAll of one record.
   */
  default void recordUrls(Collection<String> urls, TrackingSource source) {
    recordUrls(urls, source, false);
  }

  default void recordUrl(String url, TrackingSource source, boolean forceRefresh) {
    recordUrls(Collections.singletonList(url), source, forceRefresh);
  }

  default void recordUrl(String url, TrackingSource source) {
    recordUrl(url, source, false);
  }

}
