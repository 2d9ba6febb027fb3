package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceProtos.BounceResponse.ResponseType;

/**
 * Every pattern here is tagged SENDING_DOMAIN_MISCONFIGURATION. Pattern strings must be unique or
 * build() throws. Greedy ".*" and ".+" let a match span the rest of the response.
 */
public class SenderDomainBounceRules extends RegexGroupClassifier {

  public SenderDomainBounceRules() {
    super(
      ImmutableMap.<String, Severity>builder()
        .put("\\bsender\\b.*(rejected|failed)\\b", Severity.MEDIUM)
        .put("\\breturn\\saddress\\snot\\sallowed\\b", Severity.MEDIUM)
        .put(
          "\\bdomain\\sof\\ssender\\saddress\\sdoes\\snot\\sexist\\b",
          Severity.MEDIUM
        )
        .put(
          "\\bnot\\sallowed\\sto\\ssend\\sfrom.*per\\sit's\\sspf\\srecord\\b",
          Severity.HIGH
        )
        .put("\\bclient\\s+was\\s+not\\s+authenticated", Severity.MEDIUM)
        .put("\\brequires\\s+authentication\\b", Severity.LOW)
        .put(
          "\\bmail denied\\b|\\baccess denied\\b|\\bauthentication required\\b",
          Severity.MEDIUM
        )
        .put(
          "\\bSMTP authentication is required\\b",
          Severity.HIGH
        )
        .put(
          "\\bRFC2554 authentication\\b",
          Severity.HIGH
        )
        .put(
          "\\bPOL-P7\\b",
          Severity.HIGH
        )
        .put(
          "\\bfailed\\sto\\smeet\\sspf\\srequirements\\b",
          Severity.HIGH
        )
        .put(
          "\\brecipient\\saddress\\srejected.+spf\\scheck\\b",
          Severity.HIGH
        )
        .put(
          "\\bbad\\ssender's\\smailbox\\saddress\\ssyntax\\b",
          Severity.MEDIUM
        )
        .build(),
      ResponseType.SENDING_DOMAIN_MISCONFIGURATION
    );
  }
}
