package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory;

public class DomainReputationClassifier extends RegexGroupClassifier {

  public DomainReputationClassifier() {
    super(
      ImmutableMap.<String, Severity>builder()
        .put("\\breverse\\s+dns\\s+for[^a-z]*failed\\b", Severity.MEDIUM)
        .put("\\bcould\\s+not\\s+load\\s+drd\\s+for\\s+domain\\b", Severity.MEDIUM)
        .put("", Severity.LOW)
        .put(
          "\\bsender\\s+is\\s+on\\s+domain\\S+\\s+block\\s+list\\b",
          Severity.HIGHEST
        )
        .put("\\bsender is on user denylist", Severity.MEDIUM)
        .put("\\btransaction failed\\b", Severity.MEDIUM)
        .put("\\bunsolicited content\\b", Severity.LOW)
        .put("\\bon blocklist of user\\b", Severity.MEDIUM)
        .put("\\bmessage contains a virus\\b", Severity.MEDIUM)
        .put("\\bfailed to obtain DNS record for domain\\b", Severity.MEDIUM)
        .put("\\bvirused message detected\\b", Severity.MEDIUM)
        .put(
          "\\bcontent rejected\\b",
          Severity.MEDIUM
        )
        .put("\\brecipient declines mail from\\b", Severity.MEDIUM)
        .build(),
      BounceCategory.ResponseType.DOMAIN_REPUTATION_BOUNCE
    );
  }
}
