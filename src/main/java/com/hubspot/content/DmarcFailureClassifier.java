/*
 * Flags any response containing the whole word DMARC, in any case, as a DMARC failure with HIGH
 * confidence, which gives a single combined rule.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory;

public class DmarcFailureClassifier extends RegexGroupClassifier {

  public DmarcFailureClassifier () {
    super(
      ImmutableMap.<String, Confidence>builder()
        .put("\\bDMARC\\b", Confidence.HIGH)
        .build(),
      BounceCategory.ResponseType.DMARC_FAILURE
    );
  }
}
