/*
 * Maps bounce responses that cite a short status code followed by the provider's troubleshooting
 * URL to a response type, registering one HIGH-confidence regex per code in configure. Separately,
 * a two-key rule set assigns a blocklist provider and confidence, and classify returns only that
 * rule set's result.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;

import java.util.Optional;

public class HotmailBounceRules extends AbstractBounceRules implements DetailedClassifier {
    /**
     * These keys need no troubleshooting URL, so a bare DY-001 anywhere yields its provider at
     * MEDIUM confidence and SC-004 at HIGH.
     */
    private RuleSet ruleSet = new RuleSet(ImmutableMap.<String, BlacklistTypeResponse>builder()
            .put("\\bDY-001\\b", buildRule(Confidence.MEDIUM, BlocklistProvider.SPAMHAUS))
            .put("\\bSC-004\\b", buildRule(Confidence.HIGH, BlocklistProvider.MICROSOFT))
            .build());

    @Override
    protected void configure(RuleCollector ruleBuilder) {
        addPattern(ruleBuilder, "RP-001", ResponseType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "RP-002", ResponseType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "RP-003", ResponseType.THROTTLING_BOUNCE);
        // A response with SC-001 and this block-list phrase matches both this rule and the plain
        // SC-001 rule below, which carry different types.
        addPattern(ruleBuilder, "SC-001\\b.*\\bnetwork is on our block list", ResponseType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "SC-001", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "SC-002", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "SC-003", ResponseType.POLICY_BOUNCE);
        // These two are also matched by the rule set.
        addPattern(ruleBuilder, "SC-004", ResponseType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "DY-001", ResponseType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "DY-002", ResponseType.DOMAIN_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "OU-001", ResponseType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "OU-002", ResponseType.IP_REPUTATION_BOUNCE);
    }

    /**
     * The code gets word boundaries and the URL must follow it, so RP-0010 does not match, nor
     * does a URL placed before the code.
     */
    private RuleCollector addPattern(RuleCollector ruleBuilder, String pattern, ResponseType kind) {
        return ruleBuilder.addRule("\\b" + pattern + "\\b.*\\bmail.live.com/mail/troubleshooting.aspx\\b", Confidence.HIGH, kind);
    }

    private BlacklistTypeResponse buildRule(Confidence severity, BlocklistProvider blacklistType) {
        return BlacklistTypeResponse.builder()
                .confidence(severity)
                .blacklistType(blacklistType)
                .build();
    }

    /**
     * The configure patterns are not consulted here.
     */
    @Override
    public Optional<BlacklistTypeResponse> classify(ResponseMatchRequestValue event) {
        return ruleSet.classify(event);
    }
}
