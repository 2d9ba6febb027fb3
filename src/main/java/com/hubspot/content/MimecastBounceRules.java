package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.EmailDelivery.DeliveryDetails.BounceType;

import java.util.Optional;

public class MimecastBounceRules extends AbstractBounceRules implements DetailedClassifier {
    /**
     * Has no \b before the phrases and no #code anchor, so rbl, ip reputation or blacklisted
     * anywhere before the community domain, even inside a longer word, names MIMECAST.
     * "blacklisted" has no matching configure rule.
     */
    private RuleSet ruleSet = new RuleSet(ImmutableMap.<String, BlacklistTypeResponse> builder()
            .put("(?:rbl|ip reputation|blacklisted).*\\bcommunity\\.mimecast\\.com\\b", buildRule(Confidence.HIGH, BlocklistProvider.MIMECAST))
            .build());

    @Override
    protected void configure(RuleCollector ruleBuilder) {
        // The code only selects the #anchor in the link, so a phrase under a different code is not
        // matched. Example: "invalid recipient" with #551 matches none of these rules.
        addPattern(ruleBuilder, 421, "sender address blocked", BounceType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, 421, "process connection at this time", BounceType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, 451, "resource temporarily unavailable", BounceType.GREYLISTING_BOUNCE);
        addPattern(ruleBuilder, 451, "message ended early", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 451, "open relay not allowed", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 451, "account outbounds disabled", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 451, "account inbounds disabled", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 451, "service temporarily unavailable", BounceType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, 451, "recipient temporarily unavailable", BounceType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, 451, "unable to process email", BounceType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, 452, "too many recipients", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 501, "invalid address", BounceType.UNKNOWN_NETWORK_FAILURE);
        addPattern(ruleBuilder, 535, "incorrect authentication data", BounceType.POLICY_BOUNCE);
        // Both phrases must appear, in this order, before the link.
        addPattern(ruleBuilder, 550, "administrative prohibition\\b.*\\benvelope blocked", BounceType.DOMAIN_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, 550, "spoofing policy", BounceType.DOMAIN_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, 550, "user entry", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 550, "user domain entry", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 550, "header based blocked senders", BounceType.DOMAIN_REPUTATION_BOUNCE);
        // These two are also matched by the rule set.
        addPattern(ruleBuilder, 550, "rbl", BounceType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, 550, "ip reputation", BounceType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, 550, "invalid recipient", BounceType.UNKNOWN_USER_BOUNCE);
        addPattern(ruleBuilder, 550, "outbound thread limit", BounceType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, 550, "failed to authenticate", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 550, "content examination policy", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 550, "spf sender invalid", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 553, "requires encryption", BounceType.POLICY_BOUNCE);
        addPattern(ruleBuilder, 554, "security policies", BounceType.MESSAGE_SPAM_BOUNCE);
        addPattern(ruleBuilder, 554, "mail loop", BounceType.POLICY_BOUNCE);
    }

    private RuleCollector addPattern(RuleCollector ruleBuilder, int code, String pattern, BounceType kind) {
        // Example: code 550 with "rbl" gives
        // \brbl\b.*\bcommunity.mimecast.com/docs/DOC-1369#550\b. The trailing \b stops #550 from
        // matching #5501, and the pattern is a regex fragment, not literal text.
        return ruleBuilder.addRule("\\b" + pattern + "\\b.*\\bcommunity.mimecast.com/docs/DOC-1369#" + code + "\\b", Confidence.HIGH, kind);
    }

    @Override
    public Optional<BlacklistTypeResponse> classify(BounceEvent event) {
        return ruleSet.classify(event);
    }

    private BlacklistTypeResponse buildRule(Confidence severity, BlocklistProvider blacklistType) {
        return BlacklistTypeResponse.builder()
                .confidence(severity)
                .blacklistType(blacklistType)
                .build();
    }
}
