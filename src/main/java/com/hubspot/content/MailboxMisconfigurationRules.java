/*
 * Gives RegexGroupClassifier patterns for receiving-side setup faults, each paired with a
 * confidence, and fixes the result type to MAILBOX_MISCONFIGURATION_BOUNCE. The faults include
 * mail loops, hop limits, server configuration errors and unresolvable hosts.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory;

public class MailboxMisconfigurationRules extends RegexGroupClassifier {

  public MailboxMisconfigurationRules() {
    // Confidence follows how specific the wording is. The bare word loop or loops, and any mention
    // of hops, rate HIGH, while vague phrases such as temporarily unavailable, unimplemented or
    // could not resolve remote host stay LOW. A reply saying too many hops fits both a MEDIUM and
    // a HIGH pattern. ImmutableMap.builder throws at build if any key string is repeated.
    super(ImmutableMap.<String, Confidence>builder()
        .put("\\b(system|server)\\s+(config|configuration|esmtp)\\b|\\bserver configuration (error|problem)\\b", Confidence.MEDIUM)
        .put("\\baccess denied\\b", Confidence.MEDIUM)
        .put("\\bhop count exceeded\\b|\\btoo many hops\\b", Confidence.MEDIUM)
        .put("\\bcould\\snot\\sverify\\srecipients\\b", Confidence.MEDIUM)
        .put("\\b5.7.0\\sreject\\b", Confidence.MEDIUM)
        .put("\\binvalid\\smx\\shost\\b", Confidence.MEDIUM)
        .put("\\bcould not verify recipients\\b", Confidence.MEDIUM)
        .put("\\btemporar(?:ily|y)\\s+(?:not\\s+|un)available\\b", Confidence.LOW)
        .put("\\bunimplemented\\b", Confidence.LOW)
        .put("\\bloops?\\b", Confidence.HIGH)
        .put("\\b(?:hop\\s+count|hops)\\b", Confidence.HIGH)
        .put("\\bLDAP\\s+verification\\s+agent\\b", Confidence.HIGH)
        .put("\\bexceeded\\s+max\\s+time\\b", Confidence.MEDIUM)
        .put("\\bresolver\\.fwd\\.loop\\b", Confidence.HIGH)
        .put("\\bmessage\\sheader\\ssize\\sexceeds\\slimit\\b", Confidence.HIGH)
        .put("\\bCouldn't\\schdir\\sto\\b", Confidence.MEDIUM)
        .put("\\bmaildrop:\\sauthlib:", Confidence.LOW)
        .put("\\bprivate/loopback\\saddress\\b", Confidence.LOW)
        .put("\\bcould\\snot\\sresolve\\sremote\\shost\\b", Confidence.LOW)
        .build(), BounceCategory.ResponseType.MAILBOX_MISCONFIGURATION_BOUNCE);
  }
}
