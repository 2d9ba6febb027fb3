/*
 * Reports connection failures found in response text. The two MEDIUM patterns are merged into one
 * alternation, and the ConnectException pattern forms its own HIGHEST-confidence rule.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory;

public class ConnectionFailureClassifier extends RegexGroupClassifier {

  public ConnectionFailureClassifier() {
    super(
      ImmutableMap.<String, Confidence>of(
        "\\binbound\\sconnection\\srefused\\b|" +
          "\\bdelivery\\stemporarily\\ssuspended\\b",
        Confidence.MEDIUM,
        "\\bjava\\.net\\.ConnectException\\b",
        Confidence.HIGHEST,
        "\\b(ESMTP|SMTP)\\snot\\saccepting\\sconnections\\b",
        Confidence.MEDIUM
      ),
      BounceCategory.ResponseType.CONNECTION_FAILURE
    );
  }
}
