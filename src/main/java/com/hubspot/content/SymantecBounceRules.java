/*
 * Classifies responses from this filtering service by registering in configure one HIGH-confidence
 * regex per known phrase, each tied to a response type such as domain or IP reputation,
 * throttling, policy, rate limiting or network failure. Every regex needs the phrase followed
 * somewhere later by the service's troubleshooting path. The class declares no rule set or
 * classify override, so it assigns no blocklist provider.
 */
package com.hubspot.content;

import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;

public class SymantecBounceRules extends AbstractBounceRules {
    @Override
    protected void configure(RuleCollector ruleBuilder) {
        addPattern(ruleBuilder, "your envelope sender is in my badmailfrom list", ResponseType.DOMAIN_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "your domain has been blacklisted", ResponseType.DOMAIN_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "your email address has been blacklisted", ResponseType.DOMAIN_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "your email address .+ has been blacklisted", ResponseType.DOMAIN_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "your ip address has been blacklisted", ResponseType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "mail rejected because your IP is in the pbl", ResponseType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "your IP address .+ has been blacklisted", ResponseType.IP_REPUTATION_BOUNCE);
        addPattern(ruleBuilder, "too busy", ResponseType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "not yet been able to deliver your message", ResponseType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "connection deferred", ResponseType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "requested action aborted", ResponseType.THROTTLING_BOUNCE);
        addPattern(ruleBuilder, "connection rejected by policy", ResponseType.POLICY_BOUNCE);
        // The .+ lets any host or address sit between "me" and "as", e.g. "are trying to use me
        // mx1 as a relay".
        addPattern(ruleBuilder, "are trying to use me .+ as a relay", ResponseType.POLICY_BOUNCE);
        addPattern(ruleBuilder, "recipient mailbox is not allowed", ResponseType.MAILBOX_BOUNCE);
        addPattern(ruleBuilder, "domain authentication", ResponseType.DNS_FAILURE);
        addPattern(ruleBuilder, "other mail system problem", ResponseType.MAILBOX_BOUNCE);
        addPattern(ruleBuilder, "message filtered", ResponseType.MESSAGE_SPAM_BOUNCE);
        addPattern(ruleBuilder, "too many messages", ResponseType.RATE_LIMITED);
        addPattern(ruleBuilder, "invalid recipient", ResponseType.UNKNOWN_USER_BOUNCE);
        addPattern(ruleBuilder, "connection refused", ResponseType.CONNECTION_FAILURE);
        addPattern(ruleBuilder, "remote server returned an error", ResponseType.UNKNOWN_NETWORK_FAILURE);
    }

    /**
     * For "too busy" the regex is the phrase in word boundaries, then anything, then the
     * troubleshooting path, so a path appearing only before the phrase does not match.
     */
    private RuleCollector addPattern(RuleCollector ruleBuilder, String pattern, ResponseType kind) {
        return ruleBuilder.addRule("\\b" + pattern + "\\b.*\\bsymanteccloud.com/troubleshooting\\b", Confidence.HIGH, kind);
    }
}
