/*
 * Classifies this gateway's bounce responses by pairing a response phrase with the documentation
 * link for its SMTP reply code, registering each pair in configure as a HIGH-confidence regex with
 * a response type. A separate rule set recognizes reputation wording followed by the gateway's
 * community domain and assigns the gateway's own blocklist provider constant. classify returns
 * only that rule set's answer, so the configure patterns and the rule set are two independent
 * routes over the same response text.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;

import java.util.Optional;

public class MimecastBounceRules extends AbstractBounceRules implements DetailedClassifier {
    /**
     * Unlike the configure patterns, this key needs no reply code or docs path: any of the three
     * words followed later by the literal community domain (dots escaped) is enough.
     */
    private RuleSet ruleSet = new RuleSet(ImmutableMap.<String, BlacklistTypeResponse> builder()
            .put("(?:rbl|ip reputation|blacklisted).*\\bcommunity\\.mimecast\\.com\\b", buildRule(Confidence.HIGH, BlocklistProvider.MIMECAST))
            .build());

    @Override
    protected void configure(RuleCollector ruleBuilder) {
        // Code 421 is matched only as the anchor at the end of the documentation link, not as the
        // reply code at the start of the response.
        addPattern(ruleBuilder, 421, "sender address blocked", ResponseType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, 421, "process connection at this time", ResponseType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, 451, "resource temporarily unavailable", ResponseType.GREYLISTING_BOUNCE);
        addPattern(ruleBuilder, 451, "message ended early", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 451, "open relay not allowed", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 451, "account outbounds disabled", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 451, "account inbounds disabled", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 451, "service temporarily unavailable", ResponseType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, 451, "recipient temporarily unavailable", ResponseType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, 451, "unable to process email", ResponseType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, 452, "too many recipients", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 501, "invalid address", ResponseType.UNKNOWN_NETWORK_FAILURE);
        addPattern(ruleBuilder, 535, "incorrect authentication data", ResponseType.POLICY_BOUNCE);
        // Both phrases must appear, in this order, before the link.
        addPattern(ruleBuilder, 550, "administrative prohibition\\b.*\\benvelope blocked", ResponseType.DOMAIN_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, 550, "spoofing policy", ResponseType.DOMAIN_REPUTATION_BOUNCE);
        // The text "user domain entry" does not contain "user entry" as a bounded phrase, so each
        // wording needs its own rule.
        addPattern(ruleBuilder, 550, "user entry", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 550, "user domain entry", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 550, "header based blocked senders", ResponseType.DOMAIN_REPUTATION_BOUNCE);
        // These two are also matched by the rule set.
        addPattern(ruleBuilder, 550, "rbl", ResponseType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, 550, "ip reputation", ResponseType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, 550, "invalid recipient", ResponseType.UNKNOWN_USER_BOUNCE);
        addPattern(ruleBuilder, 550, "outbound thread limit", ResponseType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, 550, "failed to authenticate", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 550, "content examination policy", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 550, "spf sender invalid", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 553, "requires encryption", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 554, "security policies", ResponseType.MESSAGE_SPAM_BOUNCE);
        addPattern(ruleBuilder, 554, "mail loop", ResponseType.POLICY_BOUNCE);
    }

    /**
     * For 451 and "message ended early" the regex needs the phrase, then anything, then the docs
     * link ending in #451 at a word boundary, so #4510 does not match.
     */
    private RuleCollector addPattern(RuleCollector ruleBuilder, int code, String pattern, ResponseType kind) {
        return ruleBuilder.addRule("\\b" + pattern + "\\b.*\\bcommunity.mimecast.com/docs/DOC-1369#" + code + "\\b", Confidence.HIGH, kind);
    }

    /**
     * Only the reputation rule set is consulted; the per-code patterns from configure play no part
     * in this result.
     */
    @Override
    public Optional<BlacklistTypeResponse> classify(ResponseMatchRequestValue event) {
        return ruleSet.classify(event);
    }

    private BlacklistTypeResponse buildRule(Confidence severity, BlocklistProvider blacklistType) {
        return BlacklistTypeResponse.builder()
                .confidence(severity)
                .blacklistType(blacklistType)
                .build();
    }
}
