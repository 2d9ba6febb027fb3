/*
 * Classifies bounce responses that cite a postmaster code such as RCP-P1 together with the
 * postmaster site's domain, registering one HIGH-confidence regex per code in configure with a
 * response type. DNS codes become DNS failures, CON codes throttling, POL-P1 to P4 and the POL-T
 * codes IP reputation, and the rest policy, user, mailbox or network types. A separate rule set
 * keyed on bare POL-P1 and POL-P2 assigns a blocklist provider, and classify returns only that
 * result.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;

import java.util.Optional;

/**
 * POL-P1 ==> SPAMHAUS
 */
public class PostmasterFacebookRules extends AbstractBounceRules implements DetailedClassifier {
    /**
     * The two keys map to different provider constants, both at HIGH confidence, and neither
     * requires the postmaster domain to be present.
     */
    private RuleSet ruleSet = new RuleSet(ImmutableMap.<String,BlacklistTypeResponse> builder()
            .put("\\bPOL-P1\\b", buildRule(Confidence.HIGH, BlocklistProvider.SPAMHAUS))
            .put("\\bPOL-P2\\b", buildRule(Confidence.HIGH, BlocklistProvider.FACEBOOK))
            .build());

    @Override
    protected void configure(RuleCollector ruleBuilder) {
        addPattern(ruleBuilder, "DNS-P1", ResponseType.DNS_FAILURE);
        addPattern(ruleBuilder, "DNS-P2", ResponseType.DNS_FAILURE);
        addPattern(ruleBuilder, "DNS-P3", ResponseType.DNS_FAILURE);
        addPattern(ruleBuilder, "DNS-T1", ResponseType.DNS_FAILURE);
        addPattern(ruleBuilder, "DNS-T2", ResponseType.DNS_FAILURE);
        addPattern(ruleBuilder, "RCP-P1", ResponseType.UNKNOWN_USER_BOUNCE);
        addPattern(ruleBuilder, "RCP-P2", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "RCP-P3", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "RCP-T1", ResponseType.UNKNOWN_NETWORK_FAILURE);
        addPattern(ruleBuilder, "RCP-T4", ResponseType.UNKNOWN_USER_BOUNCE);
        addPattern(ruleBuilder, "INT-P1", ResponseType.UNKNOWN_USER_BOUNCE);
        addPattern(ruleBuilder, "INT-P3", ResponseType.UNKNOWN_USER_BOUNCE);
        addPattern(ruleBuilder, "INT-P4", ResponseType.UNKNOWN_USER_BOUNCE);
        addPattern(ruleBuilder, "INT-P7", ResponseType.MAILBOX_BOUNCE);
        addPattern(ruleBuilder, "MSG-P1", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "INT-P2", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "MSG-P2", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "MSG-P3", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "MSG-T1", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "CON-T1", ResponseType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "CON-T2", ResponseType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "CON-T3", ResponseType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "CON-T4", ResponseType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "POL-P5", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "POL-P6", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "POL-P8", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "POL-P7", ResponseType.POLICY_BOUNCE);

        // POL-P1 and POL-P2 are also matched by the rule set.
        addPattern(ruleBuilder, "POL-P1", ResponseType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "POL-P2", ResponseType.IP_REPUTATION_BOUNCE);
        // POL-P3 and POL-P4 share the IP-reputation type but, having no rule-set key, get no
        // blocklist provider from classify.
        addPattern(ruleBuilder, "POL-P3", ResponseType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "POL-P4", ResponseType.IP_REPUTATION_BOUNCE);

        addPattern(ruleBuilder, "POL-T1", ResponseType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "POL-T2", ResponseType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "POL-T3", ResponseType.IP_REPUTATION_BOUNCE);


        // The \d matches a single digit and the trailing word boundary added by addPattern stops
        // longer runs, so INT-T3 matches but INT-T12 does not; this one rule stands in for every
        // single-digit INT-T code, none of which has its own entry.
        addPattern(ruleBuilder, "INT-T\\d", ResponseType.UNKNOWN_NETWORK_FAILURE);
    }

    /**
     * For RCP-P1 the regex needs the word-bounded code and, somewhere after it, the postmaster
     * domain, so RCP-P10 fails and so does a response naming the domain only before the code.
     */
    private RuleCollector addPattern(RuleCollector ruleBuilder, String pattern, ResponseType kind) {
        return ruleBuilder.addRule("\\b" + pattern + "\\b.*\\bpostmaster.facebook.com\\b", Confidence.HIGH, kind);
    }

    /**
     * Answers from the two-key rule set alone; the configure patterns are not consulted here.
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
