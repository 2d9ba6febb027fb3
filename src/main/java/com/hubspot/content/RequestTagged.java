package com.hubspot.content;

import com.hubspot.content.HubProtos.RequestMetadata;

/**
 * A hubs service client that passes the source and reason of a request as tags.
 */
public interface RequestTagged {

  /**
   * Source and reason from meta as flat name/value tags for the hubs service API, for example
   * ["source", "ui", "reason", "upgrade"]. Absent or empty values are left out; with neither the
   * array is empty.
   */
  default String[] toTags(RequestMetadata meta) {
    return HubSettingsManager.buildTags(meta);
  }
}
