package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory;

public class DnsFailureClassifier extends RegexGroupClassifier {

  public DnsFailureClassifier() {
    super(
      ImmutableMap.<String, Severity>builder()
        .put(
          "\\b(?:unable\\s+to\\s+(resolve|look\\sup)|invalid)(\\smx)?\\s" +
            "(?:host|record)\\b",
          Severity.MEDIUM
        )
        .put(
          "",
          Severity.MEDIUM
        )
        .put("\\bdomain\\sname\\snot\\sfound\\b", Severity.MEDIUM)
        .put("\\bno\\sroute\\sfound\\sto\\sdomain\\b", Severity.MEDIUM)
        .put("\\bcannot find your reverse hostname\\b", Severity.MEDIUM)
        .put("", Severity.MEDIUM)
        .put("\\breverse dns\\b", Severity.MEDIUM)
        .put("\\bunauthenticated\\s+relay(?:ing|)\\b", Severity.MEDIUM)
        .put("\\bdomain\\b.*\\bnot\\s+resolve\\b", Severity.HIGH)
        .put("\\bneed\\s+fully[ -]qualified\\s+hostname\\b", Severity.MEDIUM)
        .put("\\bNO-DOMAIN\\b", Severity.HIGH)
        .put("\\brecipient domain does not exist in DNS\\b", Severity.HIGH)
        .put(
          "\\brefused mailfrom because return MX does not exist\\b",
          Severity.HIGH
        )
        .put("\\bcould not load drd for domain\\b", Severity.HIGH)
        .put(
          "\\bsender address rejected\\b.*\\bMX or A record not found\\b",
          Severity.HIGHEST
        )
        .put("\\binvalid domain name for email\\b", Severity.HIGH)
        .put("\\bMaxDnsLookupsException\\b", Severity.HIGH)
        .put("\\b4.4.7 Message delayed\\b", Severity.MEDIUM)
        .build(),
      BounceCategory.ResponseType.DNS_FAILURE
    );
  }
}
