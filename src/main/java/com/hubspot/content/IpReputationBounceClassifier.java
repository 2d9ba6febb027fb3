package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;

/**
 * This class plays two roles. The inherited pattern group gives the IP reputation type and
 * confidence, while classify() reports which named blocklist the response cites.
 */
public class IpReputationBounceClassifier extends RegexGroupClassifier implements BounceRuleMatcher {

  private final RuleSet blacklistMatcher;

  public IpReputationBounceClassifier() {
    // Generic words such as "reputation", "blacklist" or "not allowed" carry LOW or MEDIUM
    // confidence. Named blocklists, provider codes and explicit RBL/DNSBL phrases carry HIGH or
    // HIGHEST.
    super(ImmutableMap.<String,Severity>builder().
        put("\\breputation\\b", Severity.LOW).
        put("\\bsender denied\\b", Severity.MEDIUM).
        put("\\brbl.3rsoft.com\\b", Severity.HIGH).
        put("\\bip[\\w\\s\\d.]*listed as abusive\\b", Severity.LOW).
        put("\\brejected by header based\\b.*\\bmimecast\\b", Severity.HIGH).
        put("\\bblock(?:ed)?\\b", Severity.MEDIUM).
        put("\\bblacklist(?:ed|ing)?\\b", Severity.LOW).
        put("\\bnot\\s+allowed\\b", Severity.LOW).
        put("\\[i\\]", Severity.MEDIUM).
        put("\\b[45]\\.?7\\.?1\\b.*not\\s+authorized", Severity.MEDIUM).
        put("\\bmail\\s+server.*?\\b(?:poor|bad|low)\\s+reputation", Severity.MEDIUM).
        put("\\b5\\.?5\\.?4\\s+denied\\b", Severity.LOW).
        put("\\bserver\\s+.*abus(?:ive|e)\\b", Severity.MEDIUM).
        put("\\bmail\\s+from\\s+(?:\\d{1,3}\\.){3}\\d{1,3}\\s+(?:reject|rejected|refused|refuse)\\b", Severity.HIGH).
        put("\\b4\\.?7\\.?0.*message\\s+delivery.*?\\bblocked\\b", Severity.HIGH).
        put("\\bES000010\\b", Severity.HIGH).
        put("\\brecipient address rejected: too many complaints from domain\\b", Severity.HIGH).
        put("\\bERS-QIL\\b", Severity.HIGH).
        put("\\benvelope sender\\b.*\\brejected\\b", Severity.HIGH).
        put("\\sSender address rejected.*\\bblacklistBR\\b", Severity.HIGH).
        put("\\bis listed in DNSBL\\b", Severity.MEDIUM).
        put("\\bIP\\b.*\\bis on rbl\\b", Severity.HIGHEST).
        put("\\bsender address rejected\\b.*\\bunsolicited mail\\b", Severity.MEDIUM).
        put("\\bsender address rejected\\b.*\\bmailmarketing\\b", Severity.MEDIUM).
        put("\\brejected\\b.*\\blisted in RBL\\b", Severity.HIGH).
        put("\\bclient ip address rejected\\b", Severity.HIGH).
        put("\\bF_MX-CIDR\\b", Severity.HIGH).
        put("\\bbad sender ip\\b", Severity.HIGH).
        put("\\bbender address rejected\\b.*\\bUnsolicited Mail\\b", Severity.HIGH).
        put("\\brequest cannot be processed\\b", Severity.HIGH).
        put("\\bfrom domain\\b.*\\bhas delivery restrictions in place\\b", Severity.HIGH).
        put("\\bdoes not accept mail from\\b", Severity.HIGH).
        put("\\bIP is in global black list\\b", Severity.HIGH).
        put("\\bfound on one or more DNSBLs\\b", Severity.HIGH).
        put("\\bDNSBL\\b", Severity.HIGH).
        put("\\b\\[IPR\\]\\b", Severity.HIGHEST).
        put("\\b(?:blocked|listed|listing)\\b.*\\bspamhaus\\b", Severity.HIGH).
        put("\\bbarracuda\\b", Severity.HIGH).
        put("\\bcasa\\b", Severity.HIGH).
        put("\\binvaluement\\b", Severity.HIGH).
        put("\\blashback\\b", Severity.HIGH).
        put("\\bmailblacklist\\b", Severity.HIGH).
        put("\\bmanitu\\b", Severity.HIGH).
        put("\\bpsbl\\b", Severity.HIGH).
        put("\\bsorbs\\b", Severity.HIGH).
        put("\\bspam cannibal\\b", Severity.HIGH).
        put("\\bspamcop\\b", Severity.HIGH).
        put("\\bspamhaus\\b", Severity.HIGH).
        put("\\bspamrats\\b", Severity.HIGH).
        put("\\btruncate\\b", Severity.HIGH).
        put("\\buceprotect\\b", Severity.HIGH).
        put("\\bwpbl\\b", Severity.HIGH).
        put("\\badministrative\\sprohibition\\b", Severity.MEDIUM).
        put("\\bPrimary\\sMX\\srefuses\\sour\\sconnection\\b", Severity.MEDIUM).
        put("\\b5.7.1\\scommand\\srejected\\b", Severity.LOW).
        build(),
        BounceTypes.BounceCategory.ResponseType.IP_REPUTATION_BOUNCE);

    // Every blocklist pattern here also appears in the group above with the same HIGH confidence.
    // When adding a blocklist, add it to both lists so the type and the blocklist name agree.
    blacklistMatcher = new RuleSet(ImmutableMap.<String, RuleResult>builder()
        .put("\\bbarracuda\\b", buildResult(Severity.HIGH, BlacklistType.BARRACUDA))
        .put("\\bcasa\\b", buildResult(Severity.HIGH, BlacklistType.CASA))
        .put("\\binvaluement\\b", buildResult(Severity.HIGH, BlacklistType.INVALUEMENT))
        .put("\\blashback\\b", buildResult(Severity.HIGH, BlacklistType.LASHBACK))
        .put("\\bmailblacklist\\b", buildResult(Severity.HIGH, BlacklistType.MAIL_BLACKLIST))
        .put("\\bmanitu\\b", buildResult(Severity.HIGH, BlacklistType.MANITU))
        .put("\\bpsbl\\b", buildResult(Severity.HIGH, BlacklistType.PSBL))
        .put("\\bsorbs\\b", buildResult(Severity.HIGH, BlacklistType.SORBS))
        .put("\\bspam cannibal\\b", buildResult(Severity.HIGH, BlacklistType.SPAM_CANNIBAL))
        .put("\\bspamcop\\b", buildResult(Severity.HIGH, BlacklistType.SPAM_COP))
        .put("\\bspamhaus\\b", buildResult(Severity.HIGH, BlacklistType.SPAMHAUS))
        .put("\\bspamrats\\b", buildResult(Severity.HIGH, BlacklistType.SPAM_RATS))
        .put("\\btruncate\\b", buildResult(Severity.HIGH, BlacklistType.TRUNCATE))
        .put("\\buceprotect\\b", buildResult(Severity.HIGH, BlacklistType.UCEPROTECT))
        .put("\\bwpbl\\b", buildResult(Severity.HIGH, BlacklistType.WPBL))
        .build()
        );
  }

  @Override
  public Optional<RuleResult> classify(SmtpResponse response) {
    // Only the blocklist rules are consulted here. A response that matches just a generic
    // reputation pattern, such as "blocked", yields no blocklist result.
    return blacklistMatcher.classify(response);
  }

  /**
   * Every blocklist rule produces the same shape of result: a confidence plus the blocklist it
   * names.
   */
  private RuleResult buildResult(Severity severity, BlacklistType blacklistType) {
    return RuleResult.builder()
        .withConfidence(severity)
        .withBlacklistType(blacklistType)
        .build();
  }
}
