package com.hubspot.content;

import static com.hubspot.content.BounceProtos.BounceCategory.ResponseType.UNKNOWN_USER_BOUNCE;

import com.google.common.collect.ImmutableMap;

public class UnknownUserBounceRules extends RegexGroupClassifier {
  public UnknownUserBounceRules() {
    // The first entry joins its phrases with "|" into one MEDIUM pattern. In the couldn't
    // alternative, "\\\\'" is a regex backslash followed by an apostrophe, so "couldn\'t find any
    // host" matches as well as "couldn't". The HIGH "user doesn't have ... account" entry needs
    // "account" as a whole word, so "a mailaccount" fails it but matches the LOW mailaccount
    // entry. The access-denied entry ends in "\W*$", so only spaces or punctuation may follow
    // "denied". "unknown user", "bad-address" and "invalid recipients" all match the LOW
    // unknown/invalid entry. The recipient-domain entry is the only HIGHEST one. Repeated keys
    // make build() throw.
    super(ImmutableMap.<String, Severity>builder()
        .put("\\b(user|recipient|mailbox|account)\\s+(unknown|invalid|unavailable)\\b|" +
            "\\bthis\\s+user\\s+doesn't\\s+have[\\s\\w.]*account\\b|" +
            "\\baccount\\shas\\sbeen\\sdisabled\\b|" +
            "\\bno\\ssuch\\sfolder\\b|" +
            "\\bno\\s(such\\s){0,1}(user|recipient|mailbox|account)\\b|" +
            "\\b(user|recipient|mailbox|account)\\s.*\\snot\\sa\\svalid\\b|" +
            "\\bcould(n('|\\\\')t|\\snot)\\sfind\\s(any){0,1}\\shost\\b|" +
            "\\buser\\snot\\slisted\\b|" +
            "\\bresolver\\.adr\\.recipnotfound;\\b|" +
            "\\binsufficient\\spermission\\b", Severity.MEDIUM)
        .put("\\b(?:unknown|invalid|bad|unverified)[\\s-]+(?:users?|recipients?|mailbox(?:es)?|address(?:es)?)\\b", Severity.LOW)
        .put("\\b(?:user|recipient|mailbox|account)\\s+(?:does\\s+not\\s+exist|not\\s+found)\\b", Severity.MEDIUM)
        .put("\\bnot\\s+our\\s+customer\\b", Severity.HIGH)
        .put("\\brecipient\\s+address\\s+rejected:\\s+access\\s+denied\\W*$", Severity.HIGH)
        .put("\\bemail\\s+account\\b.*\\bsuspended\\b", Severity.MEDIUM)
        .put("\\bbad\\sdestination\\s+email\\s+address\\b", Severity.HIGH)
        .put("\\brecipient\\s+not\\s+allowed\\b", Severity.MEDIUM)
        .put("\\b5\\.1\\.0.*\\baddress rejected\\b", Severity.MEDIUM)
        .put("\\buser\\b.*\\bnot listed\\bdirectory\\b", Severity.MEDIUM)
        .put("\\bmailbox\\s(?:is|temporarily)\\s?disabled\\b", Severity.HIGH)
        .put("\\bmailbox doesn't exist\\b", Severity.HIGH)
        .put("\\bmail receiving disabled\\b", Severity.MEDIUM)
        .put("\\bno valid recipients\\b", Severity.MEDIUM)
        .put("\\brecipient not known at this site", Severity.HIGH)
        .put("\\bdisabled mailbox\\b", Severity.HIGH)
        .put("\\bis a deactivated mailbox\\b", Severity.HIGH)
        .put("\\bBadly formatted address\\b", Severity.HIGH)
        .put("\\buser doesn't have\\b.*\\baccount\\b", Severity.HIGH)
        .put("\\baccount disabled\\b", Severity.LOW)
        .put("\\brecipient\\b.*\\bnot on this server\\b", Severity.LOW)
        .put("\\brecord does not exist\\b", Severity.MEDIUM)
        .put("\\bone or more of the sender or recipients in your email are invalid\\b", Severity.LOW)
        .put("\\bno mail routing address\\b", Severity.LOW)
        .put("\\bprohibited. We do not relay\\b", Severity.LOW)
        .put("\\buser not registered\\b", Severity.LOW)
        .put("\\bthat address is not in my list of allowed recipients\\b", Severity.LOW)
        .put("\\baccount expired\\b", Severity.LOW)
        .put("\\brecipient address rejected\\b.*\\b(we do not relay|not found recipient account)\\b", Severity.LOW)
        .put("\\buser is suspended\\b", Severity.LOW)
        .put("\\bdelivered because the recipient is not accepting any mail\\b", Severity.LOW)
        .put("\\bnot following RFC to address MX\\b", Severity.LOW)
        .put("\\bmailbox\\s(?:temporarily\\s)disabled\\b", Severity.LOW)
        .put("\\baccount locked\\b", Severity.LOW)
        .put("\\bthis system is not configured to relay mail from\\b", Severity.LOW)
        .put("\\bis not available here\\b", Severity.LOW)
        .put("\\buser no found\\b", Severity.LOW)
        .put("\\bmailaddress is administratively disabled\\b", Severity.LOW)
        .put("\\buser doesn't have\\b.*\\bmailaccount\\b", Severity.LOW)
        .put("\\bNXDomain\\b", Severity.LOW)
        .put("\\bdomain\\s.*\\slist\\s.*\\sallowed\\srcpthosts\\b", Severity.MEDIUM)
        .put("\\breject_unknown_rcpts\\b", Severity.MEDIUM)
        .put("\\bthe email account that you tried to reach does not exist\\b", Severity.HIGH)
        .put("\\bthe email account that you tried to reach is disabled\\b", Severity.HIGH)
        .put("\\bthat domain isn't allowed to be relayed (?:thru|through) this MTA\\b", Severity.HIGH)
        .put("\\bthe mailbox recipient does not have a mailbox database\\b", Severity.HIGH)
        .put("\\bthere is currently no route to the mailbox database\\b", Severity.MEDIUM)
        .put("\\bthis address no longer accepts mail\\b", Severity.MEDIUM)
        .put("\\bcannot receive mail\\b", Severity.MEDIUM)
        .put("\\bDomain\\sof\\srecipient\\saddress.+does\\snot\\sexist\\b", Severity.HIGHEST)
        .build(), UNKNOWN_USER_BOUNCE);
  }
}
