package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceProtos.BounceCategory;

public class TimeoutRules extends RegexGroupClassifier {
  public TimeoutRules() {
    // "timeout" and "timed out" match, but "time out" does not. A repeated key throws when the map
    // is built.
    super(ImmutableMap.<String, Severity>of(
        "\\btime(?:d |)out\\b", Severity.HIGH,
        "\\bTimeoutException\\b", Severity.HIGH,
        "\\btoo long without DATA command\\b", Severity.HIGH,
        "\\bexceeded max retries without delivery\\b", Severity.MEDIUM
    ), BounceCategory.ResponseType.TIMEOUT);
  }
}
