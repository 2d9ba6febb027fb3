package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

/**
 * Maps storage, quota and full-mailbox wording, including Portuguese and Spanish phrasings, to
 * mailbox bounces.
 */
public class MailboxBounceClassifier extends RegexGroupClassifier {

  public MailboxBounceClassifier() {
    // Specific phrases rank HIGH or HIGHEST. Bare "quota", "mailbox ... limit" or a 5.5.2 code
    // followed by "sorry" rank LOW because they say less on their own. Dots in status codes are
    // optional, so both "452" and "4.5.2" match.
    super(ImmutableMap.<String,Severity>builder().
                put("\\bmailbox\\s+(?:is\\s+|might be\\s+|)full\\b", Severity.HIGH).
                put("\\binsufficient\\ssystem\\s(storage|resources)\\b", Severity.MEDIUM).
                put("\\bquota\\s+exceeded\\b", Severity.MEDIUM).
                put("\\bno\\svalid\\scert\\b", Severity.MEDIUM).
                put("\\brecebimento\\stemporariamente\\ssuspenso\\b", Severity.MEDIUM).
                put("\\btoo\\smany\\smessages\\sin\\sfolder\\b", Severity.HIGHEST).
                put("\\bmessage\\s.*received\\s.*\\s.*not\\s.*\\ssaved\\.{0,1}\\b", Severity.MEDIUM).
                put("\\bquota\\b", Severity.LOW).
                put("\\b5\\.?5\\.?2\\b.*sorry\\b", Severity.LOW).
                put("\\bmailbox\\b.*\\blimit\\b", Severity.LOW).
                put("\\b4\\.?5\\.?2\\b.*?\\bover\\s+quota\\b", Severity.HIGH).
                put("\\b4\\.?5\\.?2\\b.*?\\bstorage\\b", Severity.HIGH).
                put("\\b(?:user|account)\\b.*\\b(?:over|)quota\\b", Severity.HIGH).
                put("\\bexceeded storage allocation\\b", Severity.HIGH).
                put("\\bsuficiente espacio\\b", Severity.HIGH).
                put("\\bnot enough space\\b", Severity.HIGH).
                put("\\bRecipient overquota\\b", Severity.HIGH).
                put("\\bdoesn't have enough disk space\\b", Severity.HIGH).
                put("\\binsufficient disk space\\b", Severity.HIGH).
                put("\\bqueue is full\\b", Severity.HIGH).
                put("\\bdomain size limit exceeded\\b", Severity.HIGH).
                put("\\bthis address is over storage limit\\b", Severity.HIGH).
                put("\\buser has exceeded his/her disk space limit\\b", Severity.HIGH).
                put("\\bmessage can not be delivered at this time\\b", Severity.LOW).
                build(),
          BounceTypes.BounceCategory.ResponseType.MAILBOX_BOUNCE);
  }

}
