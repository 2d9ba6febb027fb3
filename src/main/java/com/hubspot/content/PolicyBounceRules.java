/*
 * Supplies a fixed table of regular expressions, each paired with a confidence, that covers
 * policy, relay, message-size, content-filter and authorization rejections. It passes the table,
 * together with the POLICY_BOUNCE type, to RegexGroupClassifier. The constructor builds the table
 * once per instance, and the class holds no other state.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;

/**
 * Entries overlap. "message rejected by policy restrictions" matches the policy entry and the
 * policy restrictions entry at MEDIUM, and the optional-s restrictions entry at HIGH. "relay
 * access denied" matches both a MEDIUM alternation and a HIGH entry. So one bounce text can yield
 * several candidate confidences.
 */
public class PolicyBounceRules extends RegexGroupClassifier {

  public PolicyBounceRules() {
    // ImmutableMap.Builder.build throws on duplicate keys, so each pattern string must stay
    // unique. Some entries accept variants. The rejected-by entry lets "the" sit between words, so
    // "rejected by the server" matches. The 4-7-5 entry accepts the digits with or without dots.
    // The couldn't entry accepts a bare apostrophe, one preceded by a backslash, or the words
    // "could not".
    super(
      ImmutableMap
        .<String, Confidence>builder()
        .put("\\bpolicy\\s+rejection\\b", Confidence.MEDIUM)
        .put("\\bpolic(y|ies)\\b", Confidence.MEDIUM)
        .put("\\brejected\\sby(\\s|the)+(server|relay)\\b", Confidence.MEDIUM)
        .put(
          "\\b(?:relay|relaying|inbound)\\s+not\\s+allow(?:ed)?\\b",
          Confidence.MEDIUM
        )
        .put(
          "\\bunable to relay\\b|\\brelaying disallowed\\b|\\brelay access denied\\b",
          Confidence.MEDIUM
        )
        .put(
          "\\bdomain is not configured to use this MX host\\b",
          Confidence.MEDIUM
        )
        .put("\\bpolicy restrictions\\b", Confidence.MEDIUM)
        .put(
          "\\bmessage filtered due to security policies\\b",
          Confidence.MEDIUM
        )
        .put("\\bmessage too large for this recipient\\b", Confidence.MEDIUM)
        .put("\\bresend\\b.*?\\bappended\\b", Confidence.HIGH)
        .put("\\bviolations?.*?\\bpolic(?:y|ies)\\b", Confidence.HIGHEST)
        .put("\\bpolicy\\s+restrictions?\\b", Confidence.HIGH)
        .put(
          "\\benvelope\\s+blocked\\b.*\\buser\\s+entry\\b",
          Confidence.HIGHEST
        )
        .put("\\bRestrictedToRecipientsPermission\\b", Confidence.HIGH)
        .put("\\bmessage\\s+size\\b", Confidence.MEDIUM)
        .put("\\b4\\.?7\\.?5\\b.*\\brestrict(?:|ed)\\b", Confidence.MEDIUM)
        .put("\\brelay\\s+access\\s+denied\\b", Confidence.HIGH)
        .put("\\bnot\\s+permitted\\b", Confidence.MEDIUM)
        .put(
          "\\bcould(n('|\\\\')t|\\snot)\\s.*\\bscanned\\b.*\\bviruses\\b\\b",
          Confidence.MEDIUM
        )
        .put("\\brejected by system\\b", Confidence.MEDIUM)
        .put(
          "\\bcontent filter will not allow this message",
          Confidence.MEDIUM
        )
        .put("\\bheaders too large", Confidence.HIGH)
        .put(
          "\\bSTOREDRV.Deliver.Exception:AccessDeniedException.MapiExceptionNotAuthorized\\b",
          Confidence.HIGH
        )
        .put("\\bESMTP not accepting messages\\b", Confidence.HIGH)
        .put("\\bcontent filter rejected message\\b", Confidence.LOW)
        .put("\\binvalid content\\b", Confidence.LOW)
        .put("\\btoo many Received\\b.*\\bheaders\\b", Confidence.LOW)
        .put("\\bmessage content is not acceptable here\\b", Confidence.HIGH)
        .put("\\bmessage can't be delivered\\b", Confidence.HIGH)
        .put(
          "\\brecipient is only accepting mail from specific email addresses\\b",
          Confidence.HIGH
        )
        .put(
          "\\brecipient is not accepting mail that contains specific words or phrases\\b",
          Confidence.HIGH
        )
        .put("\\bGlobal REJECT Filter Macro\\b", Confidence.HIGH)
        .put("\\bbanned mail-content\\b", Confidence.HIGH)
        .put("\\binvalid message content\\b", Confidence.HIGH)
        .put("\\bthe message is too large\\b", Confidence.HIGH)
        .put("\\brejecting mail content\\b", Confidence.HIGH)
        .put("\\brejecting banned file attachment\\b", Confidence.HIGH)
        .put("\\byou click on this link\\b", Confidence.HIGH)
        .put("\\bRESOLVER.RST.NotAuthorized\\b", Confidence.HIGH)
        .put(
          "\\bmay only be used to send or receive email to or from other\\b",
          Confidence.HIGH
        )
        .put(
          "\\baccess to this account has been restricted\\b",
          Confidence.HIGH
        )
        .put("\\bphrase\\sfilter\\b", Confidence.LOW)
        .put("\\brcpt rejected: hard delete, not in safe lists\\b", Confidence.LOW)
        .build(),
      ResponseType.POLICY_BOUNCE
    );
  }
}
