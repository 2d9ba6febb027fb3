/*
 * Recognises bounces caused by the sender's IP reputation or a blocklist listing, and separately
 * names which blocklist provider was involved. The constructor passes one pattern-to-confidence
 * table to the superclass, tagged IP_REPUTATION_BOUNCE. It also builds a second RuleSet that maps
 * provider-name patterns to a BlacklistTypeResponse carrying a confidence and a BlocklistProvider.
 * classify consults only that second table, so it answers which provider, while the inherited
 * behaviour answers whether this is a reputation bounce. Both tables are fixed at construction.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;

public class IpReputationBounceClassifier extends RegexGroupClassifier implements BounceRuleMatcher {

  /**
   * Provider lookup table. Each of its fifteen patterns also appears with HIGH confidence in the
   * reputation table, so a response naming a provider is caught by both.
   */
  private final RuleSet blacklistMatcher;

  public IpReputationBounceClassifier() {
    super(ImmutableMap.<String,Confidence>builder().
        put("\\breputation\\b", Confidence.LOW).
        put("\\bsender denied\\b", Confidence.MEDIUM).
        put("\\brbl.3rsoft.com\\b", Confidence.HIGH).
        put("\\bip[\\w\\s\\d.]*listed as abusive\\b", Confidence.LOW).
        put("\\brejected by header based\\b.*\\bmimecast\\b", Confidence.HIGH).
        put("\\bblock(?:ed)?\\b", Confidence.MEDIUM).
        put("\\bblacklist(?:ed|ing)?\\b", Confidence.LOW).
        put("\\bnot\\s+allowed\\b", Confidence.LOW).
        put("\\[i\\]", Confidence.MEDIUM).
        put("\\b[45]\\.?7\\.?1\\b.*not\\s+authorized", Confidence.MEDIUM).
        put("\\bmail\\s+server.*?\\b(?:poor|bad|low)\\s+reputation", Confidence.MEDIUM).
        put("\\b5\\.?5\\.?4\\s+denied\\b", Confidence.LOW).
        put("\\bserver\\s+.*abus(?:ive|e)\\b", Confidence.MEDIUM).
        put("\\bmail\\s+from\\s+(?:\\d{1,3}\\.){3}\\d{1,3}\\s+(?:reject|rejected|refused|refuse)\\b", Confidence.HIGH).
        put("\\b4\\.?7\\.?0.*message\\s+delivery.*?\\bblocked\\b", Confidence.HIGH).
        put("\\bES000010\\b", Confidence.HIGH).
        put("\\brecipient address rejected: too many complaints from domain\\b", Confidence.HIGH).
        put("\\bERS-QIL\\b", Confidence.HIGH).
        put("\\benvelope sender\\b.*\\brejected\\b", Confidence.HIGH).
        put("\\sSender address rejected.*\\bblacklistBR\\b", Confidence.HIGH).
        put("\\bis listed in DNSBL\\b", Confidence.MEDIUM).
        put("\\bIP\\b.*\\bis on rbl\\b", Confidence.HIGHEST).
        put("\\bsender address rejected\\b.*\\bunsolicited mail\\b", Confidence.MEDIUM).
        put("\\bsender address rejected\\b.*\\bmailmarketing\\b", Confidence.MEDIUM).
        put("\\brejected\\b.*\\blisted in RBL\\b", Confidence.HIGH).
        put("\\bclient ip address rejected\\b", Confidence.HIGH).
        put("\\bF_MX-CIDR\\b", Confidence.HIGH).
        put("\\bbad sender ip\\b", Confidence.HIGH).
        put("\\bbender address rejected\\b.*\\bUnsolicited Mail\\b", Confidence.HIGH).
        put("\\brequest cannot be processed\\b", Confidence.HIGH).
        put("\\bfrom domain\\b.*\\bhas delivery restrictions in place\\b", Confidence.HIGH).
        put("\\bdoes not accept mail from\\b", Confidence.HIGH).
        put("\\bIP is in global black list\\b", Confidence.HIGH).
        put("\\bfound on one or more DNSBLs\\b", Confidence.HIGH).
        put("\\bDNSBL\\b", Confidence.HIGH).
        put("\\b\\[IPR\\]\\b", Confidence.HIGHEST).
        put("\\b(?:blocked|listed|listing)\\b.*\\bspamhaus\\b", Confidence.HIGH).
        put("\\bbarracuda\\b", Confidence.HIGH).
        put("\\bcasa\\b", Confidence.HIGH).
        put("\\binvaluement\\b", Confidence.HIGH).
        put("\\blashback\\b", Confidence.HIGH).
        put("\\bmailblacklist\\b", Confidence.HIGH).
        put("\\bmanitu\\b", Confidence.HIGH).
        put("\\bpsbl\\b", Confidence.HIGH).
        put("\\bsorbs\\b", Confidence.HIGH).
        put("\\bspam cannibal\\b", Confidence.HIGH).
        put("\\bspamcop\\b", Confidence.HIGH).
        put("\\bspamhaus\\b", Confidence.HIGH).
        put("\\bspamrats\\b", Confidence.HIGH).
        put("\\btruncate\\b", Confidence.HIGH).
        put("\\buceprotect\\b", Confidence.HIGH).
        put("\\bwpbl\\b", Confidence.HIGH).
        put("\\badministrative\\sprohibition\\b", Confidence.MEDIUM).
        put("\\bPrimary\\sMX\\srefuses\\sour\\sconnection\\b", Confidence.MEDIUM).
        put("\\b5.7.1\\scommand\\srejected\\b", Confidence.LOW).
        build(),
        BounceTypes.BounceCategory.ResponseType.IP_REPUTATION_BOUNCE);

    // Every value is built through buildResult with HIGH. A pattern added here but not to the
    // table above would still be named by classify, yet would not mark the response as a
    // reputation bounce.
    blacklistMatcher = new RuleSet(ImmutableMap.<String, BlacklistTypeResponse>builder()
        .put("\\bbarracuda\\b", buildResult(Confidence.HIGH, BlocklistProvider.BARRACUDA))
        .put("\\bcasa\\b", buildResult(Confidence.HIGH, BlocklistProvider.CASA))
        .put("\\binvaluement\\b", buildResult(Confidence.HIGH, BlocklistProvider.INVALUEMENT))
        .put("\\blashback\\b", buildResult(Confidence.HIGH, BlocklistProvider.LASHBACK))
        .put("\\bmailblacklist\\b", buildResult(Confidence.HIGH, BlocklistProvider.MAIL_BLACKLIST))
        .put("\\bmanitu\\b", buildResult(Confidence.HIGH, BlocklistProvider.MANITU))
        .put("\\bpsbl\\b", buildResult(Confidence.HIGH, BlocklistProvider.PSBL))
        .put("\\bsorbs\\b", buildResult(Confidence.HIGH, BlocklistProvider.SORBS))
        .put("\\bspam cannibal\\b", buildResult(Confidence.HIGH, BlocklistProvider.SPAM_CANNIBAL))
        .put("\\bspamcop\\b", buildResult(Confidence.HIGH, BlocklistProvider.SPAM_COP))
        .put("\\bspamhaus\\b", buildResult(Confidence.HIGH, BlocklistProvider.SPAMHAUS))
        .put("\\bspamrats\\b", buildResult(Confidence.HIGH, BlocklistProvider.SPAM_RATS))
        .put("\\btruncate\\b", buildResult(Confidence.HIGH, BlocklistProvider.TRUNCATE))
        .put("\\buceprotect\\b", buildResult(Confidence.HIGH, BlocklistProvider.UCEPROTECT))
        .put("\\bwpbl\\b", buildResult(Confidence.HIGH, BlocklistProvider.WPBL))
        .build()
        );
  }

  /**
   * Returns the provider table's result unchanged; the inherited pattern table plays no part here.
   */
  @Override
  public Optional<BlacklistTypeResponse> classify(ResponseMatchRequestValue response) {
    return blacklistMatcher.classify(response);
  }

  /**
   * Builds the value stored against one pattern; the argument called severity becomes the
   * response's confidence.
   */
  private BlacklistTypeResponse buildResult(Confidence severity, BlocklistProvider blacklistType) {
    return BlacklistTypeResponse.builder()
        .confidence(severity)
        .blacklistType(blacklistType)
        .build();
  }
}
