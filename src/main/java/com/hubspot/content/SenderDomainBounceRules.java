/*
 * Supplies a fixed table of regular expressions with confidences for rejections caused by the
 * sending side, such as sender rejection, SPF failures and missing SMTP authentication. It passes
 * the table, together with the SENDING_DOMAIN_MISCONFIGURATION type, to RegexGroupClassifier.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;

public class SenderDomainBounceRules extends RegexGroupClassifier {

  public SenderDomainBounceRules() {
    // Authentication wording gets three levels: "requires authentication" is LOW, "authentication
    // required" is MEDIUM and "SMTP authentication is required" is HIGH. "mail denied", "access
    // denied" and "authentication required" share one MEDIUM entry as alternatives. Since every
    // key is a distinct string, the duplicate-key check in build passes.
    super(
      ImmutableMap.<String, Confidence>builder()
        .put("\\bsender\\b.*(rejected|failed)\\b", Confidence.MEDIUM)
        .put("\\breturn\\saddress\\snot\\sallowed\\b", Confidence.MEDIUM)
        .put(
          "\\bdomain\\sof\\ssender\\saddress\\sdoes\\snot\\sexist\\b",
          Confidence.MEDIUM
        )
        .put(
          "\\bnot\\sallowed\\sto\\ssend\\sfrom.*per\\sit's\\sspf\\srecord\\b",
          Confidence.HIGH
        )
        .put("\\bclient\\s+was\\s+not\\s+authenticated", Confidence.MEDIUM)
        .put("\\brequires\\s+authentication\\b", Confidence.LOW)
        .put(
          "\\bmail denied\\b|\\baccess denied\\b|\\bauthentication required\\b",
          Confidence.MEDIUM
        )
        .put(
          "\\bSMTP authentication is required\\b",
          Confidence.HIGH
        )
        .put(
          "\\bRFC2554 authentication\\b",
          Confidence.HIGH
        )
        .put(
          "\\bPOL-P7\\b",
          Confidence.HIGH
        )
        .put(
          "\\bfailed\\sto\\smeet\\sspf\\srequirements\\b",
          Confidence.HIGH
        )
        .put(
          "\\brecipient\\saddress\\srejected.+spf\\scheck\\b",
          Confidence.HIGH
        )
        .put(
          "\\bbad\\ssender's\\smailbox\\saddress\\ssyntax\\b",
          Confidence.MEDIUM
        )
        .build(),
      ResponseType.SENDING_DOMAIN_MISCONFIGURATION
    );
  }
}
