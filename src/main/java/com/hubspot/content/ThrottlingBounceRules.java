package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceProtos.BounceCategory;

public class ThrottlingBounceRules extends RegexGroupClassifier {
  public ThrottlingBounceRules() {
    // "try later", "try again" and "try again later" all match the MEDIUM try-again entry. If
    // "policy" appears earlier in the text, the HIGH entry matches too. The rate entry has no
    // closing boundary, so both "rate limit exceeded" and "connections refused" match. "service is
    // unavailable" also matches an entry in UnknownNetworkFailureRules.
    super(new ImmutableMap.Builder<String, Severity>()
            .put("\\bdeferr(al|ed)\\b|\\bthrottled\\b", Severity.MEDIUM)
            .put("\\btoo\\s+(much|many|busy|frequent)[\\w\\s]*(connect?|connections?|sessions?|load)\\b", Severity.MEDIUM)
            .put("\\b(simultaneous|parallel)[\\s\\w]+connections?\\b", Severity.MEDIUM)
            .put("\\b(rate|connection)(s|\\w|\\s|limit)*(exceeded|refused)", Severity.MEDIUM)
            .put("\\bunusual\\s+rate\\s+of[\\s\\w]*mail\\b", Severity.MEDIUM)
            .put("\\btry\\s+(?:again\\s+)?(?:later|again)\\b", Severity.MEDIUM)
            .put("\\bpolicy\\b.*try\\s+(?:again\\s+)?(?:later|again)\\b", Severity.HIGH)
            .put("\\btemporar(?:ily|y)\\s(denied|unavailable)\\b", Severity.LOW)
            .put("\\bfrequency\\s+limited\\b", Severity.MEDIUM)
            .put("\\bconcurrent\\s+connections?\\b", Severity.HIGH)
            .put("\\btoo\\s+many\\s+recipients\\b", Severity.LOW)
            .put("\\bfusemail\\sdomain\\s(is\\s){0,1}not\\sconfigured\\b", Severity.MEDIUM)
            .put("\\btrouble\\sin\\shome\\sdirectory\\b", Severity.MEDIUM)
            .put("\\btoo many mails with same subject\\b", Severity.HIGH)
            .put("\\btoo many invalid recipients\\b", Severity.MEDIUM)
            .put("\\btoo many messages\\b", Severity.HIGH)
            .put("\\bplease resend your message at a later time\\b", Severity.HIGH)
            .put("\\btemporary delay due to high volume\\b", Severity.HIGH)
            .put("\\btente o reenvio novamente apos\\b", Severity.HIGH)  // Portuguese
            .put("\\btente novamente mais tarde\\b", Severity.HIGH)
            .put("\\bservice is unavailable\\b", Severity.MEDIUM)
            .build(), BounceCategory.ResponseType.THROTTLING_BOUNCE);
  }
}
