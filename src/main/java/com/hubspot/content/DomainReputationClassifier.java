/*
 * Recognises responses that reject mail because of the sender domain's standing or the message
 * content, and reports them as domain reputation bounces. Patterns at LOW, MEDIUM and HIGHEST
 * confidence become three combined rules.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory;

public class DomainReputationClassifier extends RegexGroupClassifier {

  public DomainReputationClassifier() {
    // "\S+" requires a non-space character right after "domain", so "sender is on domain's block
    // list" matches and "on domain block list" does not. The drd phrase is also in
    // DnsFailureClassifier, so one response can match both classifiers.
    super(
      ImmutableMap.<String, Confidence>builder()
        .put("\\breverse\\s+dns\\s+for[^a-z]*failed\\b", Confidence.MEDIUM)
        .put("\\bcould\\s+not\\s+load\\s+drd\\s+for\\s+domain\\b", Confidence.MEDIUM)
        .put(
          "\\bsender\\s+is\\s+on\\s+domain\\S+\\s+block\\s+list\\b",
          Confidence.HIGHEST
        )
        .put("\\bsender is on user denylist", Confidence.MEDIUM)
        .put("\\btransaction failed\\b", Confidence.MEDIUM)
        .put("\\bunsolicited content\\b", Confidence.LOW)
        .put("\\bon blocklist of user\\b", Confidence.MEDIUM)
        .put("\\bmessage contains a virus\\b", Confidence.MEDIUM)
        .put("\\bfailed to obtain DNS record for domain\\b", Confidence.MEDIUM)
        .put("\\bvirused message detected\\b", Confidence.MEDIUM)
        .put(
          "\\bcontent rejected\\b",
          Confidence.MEDIUM
        )
        .put("\\brecipient declines mail from\\b", Confidence.MEDIUM)
        .build(),
      BounceCategory.ResponseType.DOMAIN_REPUTATION_BOUNCE
    );
  }
}
