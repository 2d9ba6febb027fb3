package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceProtos.BounceCategory;

/**
 * Every match is tagged MAILBOX_MISCONFIGURATION_BOUNCE. Only the severity differs from one
 * pattern to the next.
 */
public class MailboxMisconfigurationRules extends RegexGroupClassifier {

  public MailboxMisconfigurationRules() {
    // Keys must be distinct strings, because Guava's builder throws at build() on a repeated key.
    // "\bloops?\b" matches "loop" and "loops" but not "loopback", which has its own LOW entry.
    // "too many hops" matches both hop entries.
    super(ImmutableMap.<String, Severity>builder()
        .put("\\b(system|server)\\s+(config|configuration|esmtp)\\b|\\bserver configuration (error|problem)\\b", Severity.MEDIUM)
        .put("\\baccess denied\\b", Severity.MEDIUM)
        .put("\\bhop count exceeded\\b|\\btoo many hops\\b", Severity.MEDIUM)
        .put("\\bcould\\snot\\sverify\\srecipients\\b", Severity.MEDIUM)
        .put("\\b5.7.0\\sreject\\b", Severity.MEDIUM)
        .put("\\binvalid\\smx\\shost\\b", Severity.MEDIUM)
        .put("\\bcould not verify recipients\\b", Severity.MEDIUM)
        .put("\\btemporar(?:ily|y)\\s+(?:not\\s+|un)available\\b", Severity.LOW)
        .put("\\bunimplemented\\b", Severity.LOW)
        .put("\\bloops?\\b", Severity.HIGH)
        .put("\\b(?:hop\\s+count|hops)\\b", Severity.HIGH)
        .put("\\bLDAP\\s+verification\\s+agent\\b", Severity.HIGH)
        .put("\\bexceeded\\s+max\\s+time\\b", Severity.MEDIUM)
        .put("\\bresolver\\.fwd\\.loop\\b", Severity.HIGH)
        .put("\\bmessage\\sheader\\ssize\\sexceeds\\slimit\\b", Severity.HIGH)
        .put("\\bCouldn't\\schdir\\sto\\b", Severity.MEDIUM)
        .put("\\bmaildrop:\\sauthlib:", Severity.LOW)
        .put("\\bprivate/loopback\\saddress\\b", Severity.LOW)
        .put("\\bcould\\snot\\sresolve\\sremote\\shost\\b", Severity.LOW)
        .build(), BounceCategory.ResponseType.MAILBOX_MISCONFIGURATION_BOUNCE);
  }
}
