/*
 * Maps timeout wording to TIMEOUT through RegexGroupClassifier. The first pattern accepts timeout
 * and timed out, but not time out with a space.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory;

public class TimeoutRules extends RegexGroupClassifier {
  public TimeoutRules() {
    super(ImmutableMap.<String, Confidence>of(
        "\\btime(?:d |)out\\b", Confidence.HIGH,
        "\\bTimeoutException\\b", Confidence.HIGH,
        "\\btoo long without DATA command\\b", Confidence.HIGH,
        "\\bexceeded max retries without delivery\\b", Confidence.MEDIUM
    ), BounceCategory.ResponseType.TIMEOUT);
  }
}
