package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.EmailDelivery.DeliveryDetails.BounceType;

import java.util.Optional;

public class HotmailBounceRules extends AbstractBounceRules implements DetailedClassifier {
    /**
     * DY-001 maps to SPAMHAUS at MEDIUM and SC-004 to MICROSOFT at HIGH. Unlike addPattern's
     * rules, these patterns need no troubleshooting link.
     */
    private RuleSet ruleSet = new RuleSet(ImmutableMap.<String, BlacklistTypeResponse>builder()
            .put("\\bDY-001\\b", buildRule(Confidence.MEDIUM, BlocklistProvider.SPAMHAUS))
            .put("\\bSC-004\\b", buildRule(Confidence.HIGH, BlocklistProvider.MICROSOFT))
            .build());

    @Override
    protected void configure(RuleCollector ruleBuilder) {
        addPattern(ruleBuilder, "RP-001", BounceType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "RP-002", BounceType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "RP-003", BounceType.THROTTLING_BOUNCE);
        // Text matching this rule also matches the plain SC-001 rule below, and both are HIGH, so
        // confidence alone cannot tell them apart.
        addPattern(ruleBuilder, "SC-001\\b.*\\bnetwork is on our block list", BounceType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "SC-001", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "SC-002", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "SC-003", BounceType.POLICY_BOUNCE);
        // These two are also matched by the rule set.
        addPattern(ruleBuilder, "SC-004", BounceType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "DY-001", BounceType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "DY-002", BounceType.DOMAIN_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "OU-001", BounceType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "OU-002", BounceType.IP_REPUTATION_BOUNCE);
    }

    private RuleCollector addPattern(RuleCollector ruleBuilder, String pattern, BounceType kind) {
        // Each code must come before the mail.live.com troubleshooting link in the response.
        return ruleBuilder.addRule("\\b" + pattern + "\\b.*\\bmail.live.com/mail/troubleshooting.aspx\\b", Confidence.HIGH, kind);
    }

    private BlacklistTypeResponse buildRule(Confidence severity, BlocklistProvider blacklistType) {
        return BlacklistTypeResponse.builder()
                .confidence(severity)
                .blacklistType(blacklistType)
                .build();
    }

    @Override
    public Optional<BlacklistTypeResponse> classify(BounceEvent event) {
        return ruleSet.classify(event);
    }
}
