/*
 * Recognises DNS and domain-resolution failures in response text. The patterns use three
 * confidence levels, so RegexGroupClassifier builds three combined rules, MEDIUM, HIGH and
 * HIGHEST, and the matching rule with the highest severity wins.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory;

public class DnsFailureClassifier extends RegexGroupClassifier {

  public DnsFailureClassifier() {
    // For example, "Sender address rejected: MX or A record not found" reaches the HIGHEST rule,
    // while "Domain name not found" reaches only MEDIUM. "." does not match a newline here, so
    // each ".*" pattern needs both of its phrases on one line.
    super(
      ImmutableMap.<String, Confidence>builder()
        .put(
          "\\b(?:unable\\s+to\\s+(resolve|look\\sup)|invalid)(\\smx)?\\s" +
            "(?:host|record)\\b",
          Confidence.MEDIUM
        )
        .put("\\bdomain\\sname\\snot\\sfound\\b", Confidence.MEDIUM)
        .put("\\bno\\sroute\\sfound\\sto\\sdomain\\b", Confidence.MEDIUM)
        .put("\\bcannot find your reverse hostname\\b", Confidence.MEDIUM)
        .put("\\breverse dns\\b", Confidence.MEDIUM)
        .put("\\bunauthenticated\\s+relay(?:ing|)\\b", Confidence.MEDIUM)
        .put("\\bdomain\\b.*\\bnot\\s+resolve\\b", Confidence.HIGH)
        .put("\\bneed\\s+fully[ -]qualified\\s+hostname\\b", Confidence.MEDIUM)
        .put("\\bNO-DOMAIN\\b", Confidence.HIGH)
        .put("\\brecipient domain does not exist in DNS\\b", Confidence.HIGH)
        .put(
          "\\brefused mailfrom because return MX does not exist\\b",
          Confidence.HIGH
        )
        .put("\\bcould not load drd for domain\\b", Confidence.HIGH)
        .put(
          "\\bsender address rejected\\b.*\\bMX or A record not found\\b",
          Confidence.HIGHEST
        )
        .put("\\binvalid domain name for email\\b", Confidence.HIGH)
        .put("\\bMaxDnsLookupsException\\b", Confidence.HIGH)
        .put("\\b4.4.7 Message delayed\\b", Confidence.MEDIUM)
        .build(),
      BounceCategory.ResponseType.DNS_FAILURE
    );
  }
}
