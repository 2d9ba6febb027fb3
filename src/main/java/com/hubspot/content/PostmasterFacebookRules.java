package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.EmailDelivery.DeliveryDetails.BounceType;

import java.util.Optional;

/**
 * POL-P1 ==> SPAMHAUS
 */
public class PostmasterFacebookRules extends AbstractBounceRules implements DetailedClassifier {
    /**
     * Consulted only by classify. Unlike the configure rules, these patterns do not require the
     * postmaster.facebook.com link, so a bare POL-P1 or POL-P2 code is enough to name a blocklist
     * provider.
     */
    private RuleSet ruleSet = new RuleSet(ImmutableMap.<String,BlacklistTypeResponse> builder()
            .put("\\bPOL-P1\\b", buildRule(Confidence.HIGH, BlocklistProvider.SPAMHAUS))
            .put("\\bPOL-P2\\b", buildRule(Confidence.HIGH, BlocklistProvider.FACEBOOK))
            .build());

    @Override
    protected void configure(RuleCollector ruleBuilder) {
        // Every code goes through addPattern, so each rule needs the code followed later by the
        // postmaster link; a code with no link matches none of these rules.
        addPattern(ruleBuilder, "DNS-P1", BounceType.DNS_FAILURE);
        addPattern(ruleBuilder, "DNS-P2", BounceType.DNS_FAILURE);
        addPattern(ruleBuilder, "DNS-P3", BounceType.DNS_FAILURE);
        addPattern(ruleBuilder, "DNS-T1", BounceType.DNS_FAILURE);
        addPattern(ruleBuilder, "DNS-T2", BounceType.DNS_FAILURE);
        addPattern(ruleBuilder, "RCP-P1", BounceType.UNKNOWN_USER_BOUNCE);
        addPattern(ruleBuilder, "RCP-P2", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "RCP-P3", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "RCP-T1", BounceType.UNKNOWN_NETWORK_FAILURE);
        addPattern(ruleBuilder, "RCP-T4", BounceType.UNKNOWN_USER_BOUNCE);
        addPattern(ruleBuilder, "INT-P1", BounceType.UNKNOWN_USER_BOUNCE);
        addPattern(ruleBuilder, "INT-P3", BounceType.UNKNOWN_USER_BOUNCE);
        addPattern(ruleBuilder, "INT-P4", BounceType.UNKNOWN_USER_BOUNCE);
        addPattern(ruleBuilder, "INT-P7", BounceType.MAILBOX_BOUNCE);
        addPattern(ruleBuilder, "MSG-P1", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "INT-P2", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "MSG-P2", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "MSG-P3", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "MSG-T1", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "CON-T1", BounceType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "CON-T2", BounceType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "CON-T3", BounceType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "CON-T4", BounceType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "POL-P5", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "POL-P6", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "POL-P8", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "POL-P7", BounceType.POLICY_BOUNCE);

        // POL-P1 and POL-P2 are also matched by the rule set.
        addPattern(ruleBuilder, "POL-P1", BounceType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "POL-P2", BounceType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "POL-P3", BounceType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "POL-P4", BounceType.IP_REPUTATION_BOUNCE);

        addPattern(ruleBuilder, "POL-T1", BounceType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "POL-T2", BounceType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "POL-T3", BounceType.IP_REPUTATION_BOUNCE);


        // \d takes one digit and the trailing \b then needs a boundary, so INT-T1 to INT-T9 match
        // but INT-T12 does not.
        addPattern(ruleBuilder, "INT-T\\d", BounceType.UNKNOWN_NETWORK_FAILURE);
    }

    private RuleCollector addPattern(RuleCollector ruleBuilder, String pattern, BounceType kind) {
        // The pattern is spliced in as a regex fragment, not escaped text. Example: "POL-P3"
        // becomes \bPOL-P3\b.*\bpostmaster.facebook.com\b, so the code must come before the link.
        return ruleBuilder.addRule("\\b" + pattern + "\\b.*\\bpostmaster.facebook.com\\b", Confidence.HIGH, kind);
    }

    @Override
    public Optional<BlacklistTypeResponse> classify(BounceEvent event) {
        // Uses the rule set alone; the configure rules play no part in this result.
        return ruleSet.classify(event);
    }

    private BlacklistTypeResponse buildRule(Confidence severity, BlocklistProvider blacklistType) {
        return BlacklistTypeResponse.builder()
                .confidence(severity)
                .blacklistType(blacklistType)
                .build();
    }
}
