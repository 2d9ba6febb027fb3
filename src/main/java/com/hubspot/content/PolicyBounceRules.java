package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceProtos.BounceResponse.ResponseType;

/**
 * Every pattern here is paired with a severity and tagged ResponseType.POLICY_BOUNCE.
 */
public class PolicyBounceRules extends RegexGroupClassifier {

  public PolicyBounceRules() {
    // ImmutableMap.builder().build() throws IllegalArgumentException on duplicate keys, so every
    // pattern string must be unique. Different strings may still overlap, e.g. both "relay access
    // denied" entries, which carry different severities. A literal space in a pattern matches
    // exactly one space. Unescaped dots, as in the STOREDRV and RESOLVER entries, match any
    // character.
    super(
      ImmutableMap
        .<String, Severity>builder()
        .put("\\bpolicy\\s+rejection\\b", Severity.MEDIUM)
        .put("\\bpolic(y|ies)\\b", Severity.MEDIUM)
        .put("\\brejected\\sby(\\s|the)+(server|relay)\\b", Severity.MEDIUM)
        .put(
          "\\b(?:relay|relaying|inbound)\\s+not\\s+allow(?:ed)?\\b",
          Severity.MEDIUM
        )
        .put(
          "\\bunable to relay\\b|\\brelaying disallowed\\b|\\brelay access denied\\b",
          Severity.MEDIUM
        )
        .put(
          "\\bdomain is not configured to use this MX host\\b",
          Severity.MEDIUM
        )
        .put("\\bpolicy restrictions\\b", Severity.MEDIUM)
        .put(
          "\\bmessage filtered due to security policies\\b",
          Severity.MEDIUM
        )
        .put("\\bmessage too large for this recipient\\b", Severity.MEDIUM)
        .put("\\bresend\\b.*?\\bappended\\b", Severity.HIGH)
        .put("\\bviolations?.*?\\bpolic(?:y|ies)\\b", Severity.HIGHEST)
        .put("\\bpolicy\\s+restrictions?\\b", Severity.HIGH)
        .put(
          "\\benvelope\\s+blocked\\b.*\\buser\\s+entry\\b",
          Severity.HIGHEST
        )
        .put("\\bRestrictedToRecipientsPermission\\b", Severity.HIGH)
        .put("\\bmessage\\s+size\\b", Severity.MEDIUM)
        .put("\\b4\\.?7\\.?5\\b.*\\brestrict(?:|ed)\\b", Severity.MEDIUM)
        .put("\\brelay\\s+access\\s+denied\\b", Severity.HIGH)
        .put("\\bnot\\s+permitted\\b", Severity.MEDIUM)
        .put(
          "\\bcould(n('|\\\\')t|\\snot)\\s.*\\bscanned\\b.*\\bviruses\\b\\b",
          Severity.MEDIUM
        )
        .put("\\brejected by system\\b", Severity.MEDIUM)
        .put(
          "\\bcontent filter will not allow this message",
          Severity.MEDIUM
        )
        .put("\\bheaders too large", Severity.HIGH)
        .put(
          "\\bSTOREDRV.Deliver.Exception:AccessDeniedException.MapiExceptionNotAuthorized\\b",
          Severity.HIGH
        )
        .put("\\bESMTP not accepting messages\\b", Severity.HIGH)
        .put("\\bcontent filter rejected message\\b", Severity.LOW)
        .put("\\binvalid content\\b", Severity.LOW)
        .put("\\btoo many Received\\b.*\\bheaders\\b", Severity.LOW)
        .put("\\bmessage content is not acceptable here\\b", Severity.HIGH)
        .put("\\bmessage can't be delivered\\b", Severity.HIGH)
        .put(
          "\\brecipient is only accepting mail from specific email addresses\\b",
          Severity.HIGH
        )
        .put(
          "\\brecipient is not accepting mail that contains specific words or phrases\\b",
          Severity.HIGH
        )
        .put("\\bGlobal REJECT Filter Macro\\b", Severity.HIGH)
        .put("\\bbanned mail-content\\b", Severity.HIGH)
        .put("\\binvalid message content\\b", Severity.HIGH)
        .put("\\bthe message is too large\\b", Severity.HIGH)
        .put("\\brejecting mail content\\b", Severity.HIGH)
        .put("\\brejecting banned file attachment\\b", Severity.HIGH)
        .put("\\byou click on this link\\b", Severity.HIGH)
        .put("\\bRESOLVER.RST.NotAuthorized\\b", Severity.HIGH)
        .put(
          "\\bmay only be used to send or receive email to or from other\\b",
          Severity.HIGH
        )
        .put(
          "\\baccess to this account has been restricted\\b",
          Severity.HIGH
        )
        .put("\\bphrase\\sfilter\\b", Severity.LOW)
        .put("\\brcpt rejected: hard delete, not in safe lists\\b", Severity.LOW)
        .build(),
      ResponseType.POLICY_BOUNCE
    );
  }
}
