/*
 * Classifies a response as a mailbox bounce, such as a full mailbox or exceeded storage, by
 * passing a pattern-to-confidence table to the superclass with type MAILBOX_BOUNCE. The
 * constructor is the only code here, and the table is fixed once built.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

public class MailboxBounceClassifier extends RegexGroupClassifier {

  public MailboxBounceClassifier() {
    // Generic cues such as the bare word quota, or 552 followed by sorry, get LOW, while specific
    // phrases get HIGH or HIGHEST. For example "4.5.2 user over quota" matches the 4.5.2
    // over-quota pattern and the user/account quota pattern at HIGH, and the bare quota pattern at
    // LOW. Because the dots are optional, 4.5.2 and 452 both match. Two entries cover Portuguese
    // and Spanish wording.
    super(ImmutableMap.<String,Confidence>builder().
                put("\\bmailbox\\s+(?:is\\s+|might be\\s+|)full\\b", Confidence.HIGH).
                put("\\binsufficient\\ssystem\\s(storage|resources)\\b", Confidence.MEDIUM).
                put("\\bquota\\s+exceeded\\b", Confidence.MEDIUM).
                put("\\bno\\svalid\\scert\\b", Confidence.MEDIUM).
                put("\\brecebimento\\stemporariamente\\ssuspenso\\b", Confidence.MEDIUM).
                put("\\btoo\\smany\\smessages\\sin\\sfolder\\b", Confidence.HIGHEST).
                put("\\bmessage\\s.*received\\s.*\\s.*not\\s.*\\ssaved\\.{0,1}\\b", Confidence.MEDIUM).
                put("\\bquota\\b", Confidence.LOW).
                put("\\b5\\.?5\\.?2\\b.*sorry\\b", Confidence.LOW).
                put("\\bmailbox\\b.*\\blimit\\b", Confidence.LOW).
                put("\\b4\\.?5\\.?2\\b.*?\\bover\\s+quota\\b", Confidence.HIGH).
                put("\\b4\\.?5\\.?2\\b.*?\\bstorage\\b", Confidence.HIGH).
                put("\\b(?:user|account)\\b.*\\b(?:over|)quota\\b", Confidence.HIGH).
                put("\\bexceeded storage allocation\\b", Confidence.HIGH).
                put("\\bsuficiente espacio\\b", Confidence.HIGH).
                put("\\bnot enough space\\b", Confidence.HIGH).
                put("\\bRecipient overquota\\b", Confidence.HIGH).
                put("\\bdoesn't have enough disk space\\b", Confidence.HIGH).
                put("\\binsufficient disk space\\b", Confidence.HIGH).
                put("\\bqueue is full\\b", Confidence.HIGH).
                put("\\bdomain size limit exceeded\\b", Confidence.HIGH).
                put("\\bthis address is over storage limit\\b", Confidence.HIGH).
                put("\\buser has exceeded his/her disk space limit\\b", Confidence.HIGH).
                put("\\bmessage can not be delivered at this time\\b", Confidence.LOW).
                build(),
          BounceTypes.BounceCategory.ResponseType.MAILBOX_BOUNCE);
  }

}
