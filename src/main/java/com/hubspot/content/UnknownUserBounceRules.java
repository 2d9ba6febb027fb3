/*
 * Gathers the many ways a receiving server says the recipient or its mailbox does not exist, is
 * disabled or is not accepted. It hands them to RegexGroupClassifier with UNKNOWN_USER_BOUNCE as
 * the single result type. Each key is a regular expression, and its value is the confidence
 * attached when it fits. Confidence rises with how specific the wording is. Generic phrases like
 * unknown user or account disabled are LOW, full fixed sentences are mostly HIGH, and the
 * domain-does-not-exist sentence is the only HIGHEST.
 */
package com.hubspot.content;

import static com.hubspot.content.BounceTypes.BounceCategory.ResponseType.UNKNOWN_USER_BOUNCE;

import com.google.common.collect.ImmutableMap;

/**
 * Overlaps between keys give one reply several confidences. For example, mailbox temporarily
 * disabled fits a HIGH pattern and a LOW pattern, and user doesn't have ... account fits the
 * MEDIUM first key as well as a HIGH one.
 */
public class UnknownUserBounceRules extends RegexGroupClassifier {
  public UnknownUserBounceRules() {
    // The first key bundles ten alternatives at MEDIUM. (such\s){0,1} lets both no user and no
    // such user fit. The could-not-find alternative accepts couldn't, a backslash-escaped
    // couldn\'t, or could not, as in could not find any host. The recipient-address-rejected
    // access-denied pattern ends in \W*$, so only non-word characters may follow denied. The
    // similar MEDIUM pattern in SpamBounceRules has no such anchor. [\s-]+ in the LOW pattern lets
    // invalid-address and invalid address both fit.
    super(ImmutableMap.<String, Confidence>builder()
        .put("\\b(user|recipient|mailbox|account)\\s+(unknown|invalid|unavailable)\\b|" +
            "\\bthis\\s+user\\s+doesn't\\s+have[\\s\\w.]*account\\b|" +
            "\\baccount\\shas\\sbeen\\sdisabled\\b|" +
            "\\bno\\ssuch\\sfolder\\b|" +
            "\\bno\\s(such\\s){0,1}(user|recipient|mailbox|account)\\b|" +
            "\\b(user|recipient|mailbox|account)\\s.*\\snot\\sa\\svalid\\b|" +
            "\\bcould(n('|\\\\')t|\\snot)\\sfind\\s(any){0,1}\\shost\\b|" +
            "\\buser\\snot\\slisted\\b|" +
            "\\bresolver\\.adr\\.recipnotfound;\\b|" +
            "\\binsufficient\\spermission\\b", Confidence.MEDIUM)
        .put("\\b(?:unknown|invalid|bad|unverified)[\\s-]+(?:users?|recipients?|mailbox(?:es)?|address(?:es)?)\\b", Confidence.LOW)
        .put("\\b(?:user|recipient|mailbox|account)\\s+(?:does\\s+not\\s+exist|not\\s+found)\\b", Confidence.MEDIUM)
        .put("\\bnot\\s+our\\s+customer\\b", Confidence.HIGH)
        .put("\\brecipient\\s+address\\s+rejected:\\s+access\\s+denied\\W*$", Confidence.HIGH)
        .put("\\bemail\\s+account\\b.*\\bsuspended\\b", Confidence.MEDIUM)
        .put("\\bbad\\sdestination\\s+email\\s+address\\b", Confidence.HIGH)
        .put("\\brecipient\\s+not\\s+allowed\\b", Confidence.MEDIUM)
        .put("\\b5\\.1\\.0.*\\baddress rejected\\b", Confidence.MEDIUM)
        .put("\\buser\\b.*\\bnot listed\\b.*\\bdirectory\\b", Confidence.MEDIUM)
        .put("\\bmailbox\\s(?:is|temporarily)\\s?disabled\\b", Confidence.HIGH)
        .put("\\bmailbox doesn't exist\\b", Confidence.HIGH)
        .put("\\bmail receiving disabled\\b", Confidence.MEDIUM)
        .put("\\bno valid recipients\\b", Confidence.MEDIUM)
        .put("\\brecipient not known at this site", Confidence.HIGH)
        .put("\\bdisabled mailbox\\b", Confidence.HIGH)
        .put("\\bis a deactivated mailbox\\b", Confidence.HIGH)
        .put("\\bBadly formatted address\\b", Confidence.HIGH)
        .put("\\buser doesn't have\\b.*\\baccount\\b", Confidence.HIGH)
        .put("\\baccount disabled\\b", Confidence.LOW)
        .put("\\brecipient\\b.*\\bnot on this server\\b", Confidence.LOW)
        .put("\\brecord does not exist\\b", Confidence.MEDIUM)
        .put("\\bone or more of the sender or recipients in your email are invalid\\b", Confidence.LOW)
        .put("\\bno mail routing address\\b", Confidence.LOW)
        .put("\\bprohibited. We do not relay\\b", Confidence.LOW)
        .put("\\buser not registered\\b", Confidence.LOW)
        .put("\\bthat address is not in my list of allowed recipients\\b", Confidence.LOW)
        .put("\\baccount expired\\b", Confidence.LOW)
        .put("\\brecipient address rejected\\b.*\\b(we do not relay|not found recipient account)\\b", Confidence.LOW)
        .put("\\buser is suspended\\b", Confidence.LOW)
        .put("\\bdelivered because the recipient is not accepting any mail\\b", Confidence.LOW)
        .put("\\bnot following RFC to address MX\\b", Confidence.LOW)
        .put("\\bmailbox\\s(?:temporarily\\s)disabled\\b", Confidence.LOW)
        .put("\\baccount locked\\b", Confidence.LOW)
        .put("\\bthis system is not configured to relay mail from\\b", Confidence.LOW)
        .put("\\bis not available here\\b", Confidence.LOW)
        .put("\\buser no found\\b", Confidence.LOW)
        .put("\\bmailaddress is administratively disabled\\b", Confidence.LOW)
        .put("\\buser doesn't have\\b.*\\bmailaccount\\b", Confidence.LOW)
        .put("\\bNXDomain\\b", Confidence.LOW)
        .put("\\bdomain\\s.*\\slist\\s.*\\sallowed\\srcpthosts\\b", Confidence.MEDIUM)
        .put("\\breject_unknown_rcpts\\b", Confidence.MEDIUM)
        .put("\\bthe email account that you tried to reach does not exist\\b", Confidence.HIGH)
        .put("\\bthe email account that you tried to reach is disabled\\b", Confidence.HIGH)
        .put("\\bthat domain isn't allowed to be relayed (?:thru|through) this MTA\\b", Confidence.HIGH)
        .put("\\bthe mailbox recipient does not have a mailbox database\\b", Confidence.HIGH)
        .put("\\bthere is currently no route to the mailbox database\\b", Confidence.MEDIUM)
        .put("\\bthis address no longer accepts mail\\b", Confidence.MEDIUM)
        .put("\\bcannot receive mail\\b", Confidence.MEDIUM)
        .put("\\bDomain\\sof\\srecipient\\saddress.+does\\snot\\sexist\\b", Confidence.HIGHEST)
        .build(), UNKNOWN_USER_BOUNCE);
  }
}
