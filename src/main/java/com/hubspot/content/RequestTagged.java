package com.hubspot.content;

import com.hubspot.content.HubProtos.RequestMetadata;

import java.util.ArrayList;
import java.util.List;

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
    List<String> tags = new ArrayList<>();

    if (meta.hasSource() && meta.getSource().length() > 0) {
      tags.add("source");
      tags.add(meta.getSource());
    }

    if (meta.hasReason() && meta.getReason().length() > 0) {
      tags.add("reason");
      tags.add(meta.getReason());
    }

    return tags.toArray(new String[tags.size()]);
  }
}
