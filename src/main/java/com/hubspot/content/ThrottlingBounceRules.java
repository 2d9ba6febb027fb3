/*
 * Lists the wording of deferral, rate-limit and connection-limit replies, including two Portuguese
 * retry phrases. RegexGroupClassifier reports each as THROTTLING_BOUNCE with its paired
 * confidence.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory;

public class ThrottlingBounceRules extends RegexGroupClassifier {
  public ThrottlingBounceRules() {
    // The policy pattern is HIGH while the plain retry pattern is MEDIUM, so a reply like policy
    // violation, try again later fits both with different confidences. In the rate pattern,
    // (s|\w|\s|limit)* lets any run of word characters and spaces sit between rate or connection
    // and exceeded or refused, as in rate limit exceeded or connections refused. The phrase
    // service is unavailable also fits a LOWEST pattern in UnknownNetworkFailureRules.
    super(new ImmutableMap.Builder<String, Confidence>()
            .put("\\bdeferr(al|ed)\\b|\\bthrottled\\b", Confidence.MEDIUM)
            .put("\\btoo\\s+(much|many|busy|frequent)[\\w\\s]*(connect?|connections?|sessions?|load)\\b", Confidence.MEDIUM)
            .put("\\b(simultaneous|parallel)[\\s\\w]+connections?\\b", Confidence.MEDIUM)
            .put("\\b(rate|connection)(s|\\w|\\s|limit)*(exceeded|refused)", Confidence.MEDIUM)
            .put("\\bunusual\\s+rate\\s+of[\\s\\w]*mail\\b", Confidence.MEDIUM)
            .put("\\btry\\s+(?:again\\s+)?(?:later|again)\\b", Confidence.MEDIUM)
            .put("\\bpolicy\\b.*try\\s+(?:again\\s+)?(?:later|again)\\b", Confidence.HIGH)
            .put("\\btemporar(?:ily|y)\\s(denied|unavailable)\\b", Confidence.LOW)
            .put("\\bfrequency\\s+limited\\b", Confidence.MEDIUM)
            .put("\\bconcurrent\\s+connections?\\b", Confidence.HIGH)
            .put("\\btoo\\s+many\\s+recipients\\b", Confidence.LOW)
            .put("\\bfusemail\\sdomain\\s(is\\s){0,1}not\\sconfigured\\b", Confidence.MEDIUM)
            .put("\\btrouble\\sin\\shome\\sdirectory\\b", Confidence.MEDIUM)
            .put("\\btoo many mails with same subject\\b", Confidence.HIGH)
            .put("\\btoo many invalid recipients\\b", Confidence.MEDIUM)
            .put("\\btoo many messages\\b", Confidence.HIGH)
            .put("\\bplease resend your message at a later time\\b", Confidence.HIGH)
            .put("\\btemporary delay due to high volume\\b", Confidence.HIGH)
            .put("\\btente o reenvio novamente apos\\b", Confidence.HIGH)  // Portuguese
            .put("\\btente novamente mais tarde\\b", Confidence.HIGH)
            .put("\\bservice is unavailable\\b", Confidence.MEDIUM)
            .build(), BounceCategory.ResponseType.THROTTLING_BOUNCE);
  }
}
