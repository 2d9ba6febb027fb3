package com.hubspot.content;

/**
 * Where a flagged URL was reported from.
 */
public enum UrlFlagSource {
  AWS_ABUSE_REPORT,
  EMAIL_LINK_TRACKING,
  EVENTTRACKING_CLICK,
  HUBSPOT_BLACKLIST,
  MANUAL,
  SIDEKICK_TRACKING_URL,
  UNKNOWN
}
