/*
 * Builds a UrlCheckRequest from a tracking record, copying each field that is set and filling
 * defaults for the rest. The tracking source enum is mapped case by case onto UrlFlagSource.
 */
package com.hubspot.content;

import com.hubspot.content.EventProtos.Tracking.TrackingEventRecord;
import com.hubspot.content.EventProtos.Tracking.TrackingSource;

/**
 * Convertor for converting between different tracking events.
 */
public class TrackingEventConverter {
  private TrackingEventConverter() {
    // prevent instantiation
  }

  /**
   * Transforms a TrackingEventRecord into an UrlCheckRequest object.
   *
   * @param trackingRecord the tracking event record
   * @return a new UrlCheckRequest object
   */
  public static UrlCheckRequest convert(TrackingEventRecord trackingRecord) {
    final UrlCheckRequest.UrlCheckRequestBuilder builder = UrlCheckRequest.builder();

    // Set only when present, leaving the builder's own default otherwise.
    if(trackingRecord.hasForceRefresh()) {
      builder.setForceRefresh(trackingRecord.getForceRefresh());
    }

    if(trackingRecord.hasUrl()) {
      builder.setUrl(trackingRecord.getUrl());
    } else {
      // A record with no url yields an empty-string url.
      builder.setUrl("");
    }

    if(trackingRecord.hasSource()) {
      builder.from(toSource(trackingRecord.getSource()));
    } else {
      // An absent source defaults to SIDEKICK_TRACKING_URL, whereas a present but unmatched source
      // becomes UNKNOWN.
      builder.from(UrlFlagSource.SIDEKICK_TRACKING_URL);
    }

    if(trackingRecord.hasTimestamp()) {
      builder.setTimestamp(trackingRecord.getTimestamp());
    } else {
      // A missing timestamp is replaced by the conversion time in epoch milliseconds.
      builder.setTimestamp(System.currentTimeMillis());
    }

    return builder.build();
  }

  private static UrlFlagSource toSource(TrackingSource trackingSource) {
    switch (trackingSource) {
      case AWS_ABUSE_REPORT:
        return UrlFlagSource.AWS_ABUSE_REPORT;
      case EMAIL_LINK_TRACKING:
        return UrlFlagSource.EMAIL_LINK_TRACKING;
      case EVENTTRACKING_CLICK:
        return UrlFlagSource.EVENTTRACKING_CLICK;
      case HUBSPOT_BLACKLIST:
        return UrlFlagSource.HUBSPOT_BLACKLIST;
      case MANUAL:
        return UrlFlagSource.MANUAL;
      case SIDEKICK_TRACKING_URL:
        return UrlFlagSource.SIDEKICK_TRACKING_URL;
      // Any other tracking source maps to UNKNOWN.
      default:
        return UrlFlagSource.UNKNOWN;
    }
  }
}
