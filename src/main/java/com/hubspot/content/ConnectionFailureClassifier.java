package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory;

public class ConnectionFailureClassifier extends RegexGroupClassifier {

  public ConnectionFailureClassifier() {
    super(
      ImmutableMap.<String, Severity>of(
        "\\binbound\\sconnection\\srefused\\b|" +
          "\\bdelivery\\stemporarily\\ssuspended\\b",
        Severity.MEDIUM,
        "\\bjava\\.net\\.ConnectException\\b",
        Severity.HIGHEST,
        "\\b(ESMTP|SMTP)\\snot\\saccepting\\sconnections\\b",
        Severity.MEDIUM
      ),
      BounceCategory.ResponseType.CONNECTION_FAILURE
    );
  }
}
