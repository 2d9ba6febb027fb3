/*
 * Recognises AOL bounce replies by their short reason codes in two independent ways. configure
 * registers one HIGH-confidence rule per code through the collector, and each rule maps the code
 * to a bounce response type. It also adds one MEDIUM policy rule for a fixed refusal sentence. The
 * matcher field, read by classify, maps a separate set of codes to a blocklist provider. So codes
 * such as RTR:GE, DNS:NR or DYN:T1 get a response type but no blocklist answer.
 */
package com.hubspot.content;

import static com.hubspot.content.BounceTypes.BounceCategory.ResponseType.DNS_FAILURE;
import static com.hubspot.content.BounceTypes.BounceCategory.ResponseType.DOMAIN_REPUTATION_BOUNCE;
import static com.hubspot.content.BounceTypes.BounceCategory.ResponseType.POLICY_BOUNCE;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;

import java.util.Optional;

public class AolIpReputationRules extends AbstractBounceRules implements BounceRuleMatcher {
  /**
   * These keys are bare codes inside word boundaries. Unlike the rules in configure, they do not
   * need the postmaster host after them. The two code lists differ in both directions: RTR:BG
   * appears only here, while RTR:BB appears only in configure. RTR:DU is the only entry naming
   * SPAMHAUS, all others name AOL, and every entry is HIGH.
   */
  private RuleSet matcher = new RuleSet(new ImmutableMap.Builder<String, BlacklistTypeResponse>()
      .put("\\bRTR:DU\\b", createRule(Confidence.HIGH, BlocklistProvider.SPAMHAUS))
      .put("\\bRTR:CH\\b", createRule(Confidence.HIGH, BlocklistProvider.AOL))
      .put("\\bRTR:BG\\b", createRule(Confidence.HIGH, BlocklistProvider.AOL))
      .put("\\bRTR:RD\\b", createRule(Confidence.HIGH, BlocklistProvider.AOL))
      .put("\\bRTR:SC\\b", createRule(Confidence.HIGH, BlocklistProvider.AOL))
      .put("\\bRTR:BL\\b", createRule(Confidence.HIGH, BlocklistProvider.AOL))
      .put("\\bRLY:B1\\b", createRule(Confidence.HIGH, BlocklistProvider.AOL))
      .put("\\bRLY:B2\\b", createRule(Confidence.HIGH, BlocklistProvider.AOL))
      .put("\\bRLY:BL\\b", createRule(Confidence.HIGH, BlocklistProvider.AOL))
      .put("\\bRLY:BD\\b", createRule(Confidence.HIGH, BlocklistProvider.AOL))
      .put("\\bRLY:CH\\b", createRule(Confidence.HIGH, BlocklistProvider.AOL))
      .build()
  );

  @Override
  protected void configure(RuleCollector collector) {
    // One prefix can map to several types. For example, RLY:B1 and RLY:B2 become IP reputation
    // bounces, RLY:B3 a throttling bounce, RLY:IR a DNS failure and RLY:SN a policy bounce.
    addAolRule(collector, "RTR:BB", ResponseType.IP_REPUTATION_BOUNCE);
    addAolRule(collector, "RTR:CH", ResponseType.IP_REPUTATION_BOUNCE);
    addAolRule(collector, "RTR:RD", ResponseType.IP_REPUTATION_BOUNCE);
    addAolRule(collector, "RTR:SC", ResponseType.IP_REPUTATION_BOUNCE);
    addAolRule(collector, "RTR:DU", ResponseType.IP_REPUTATION_BOUNCE);
    addAolRule(collector, "RTR:GE", ResponseType.THROTTLING_BOUNCE);
    addAolRule(collector, "RTR:BL", ResponseType.IP_REPUTATION_BOUNCE);
    addAolRule(collector, "HVU:B1", DOMAIN_REPUTATION_BOUNCE);
    addAolRule(collector, "HVU:B2", DOMAIN_REPUTATION_BOUNCE);
    addAolRule(collector, "DNS:NR", ResponseType.DNS_FAILURE);
    addAolRule(collector, "RLY:B1", ResponseType.IP_REPUTATION_BOUNCE);
    addAolRule(collector, "RLY:B2", ResponseType.IP_REPUTATION_BOUNCE);
    addAolRule(collector, "RLY:B3", ResponseType.THROTTLING_BOUNCE);
    addAolRule(collector, "RLY:BL", ResponseType.IP_REPUTATION_BOUNCE);
    addAolRule(collector, "RLY:BD", ResponseType.IP_REPUTATION_BOUNCE);
    addAolRule(collector, "RLY:CH", ResponseType.IP_REPUTATION_BOUNCE);
    addAolRule(collector, "RLY:CH", ResponseType.IP_REPUTATION_BOUNCE);
    addAolRule(collector, "RLY:IR", DNS_FAILURE);
    addAolRule(collector, "RLY:SN", ResponseType.POLICY_BOUNCE);
    addAolRule(collector, "DYN:T2", ResponseType.THROTTLING_BOUNCE);
    addAolRule(collector, "DYN:T1", ResponseType.GREYLISTING_BOUNCE);
    addAolRule(collector, "CON:B1", ResponseType.GREYLISTING_BOUNCE);
    addAolRule(collector, "DMARC", ResponseType.DMARC_FAILURE);
    addAolRule(collector, "MFF:DT", POLICY_BOUNCE);
    addAolRule(collector, "MFF:MT", POLICY_BOUNCE);

    // This is the only rule here not tied to the postmaster host. Each \s allows exactly one
    // whitespace character, except the \s+ before message.
    collector.addRule("\\baol\\swill\\snot\\saccept\\sdelivery\\sof\\sthis\\s+message", Confidence.MEDIUM, POLICY_BOUNCE);
  }

  /**
   * Builds \b + code + \b.*\bpostmaster.aol.com\b. For DNS:NR that gives
   * \bDNS:NR\b.*\bpostmaster.aol.com\b, so the code must appear somewhere before the host in the
   * text. Returns the collector so calls can be chained.
   */
  private AbstractBounceRules.RuleCollector addAolRule(AbstractBounceRules.RuleCollector collector, String code, ResponseType type) {
    return collector.addRule("\\b" + code + "\\b.*\\bpostmaster.aol.com\\b", Confidence.HIGH, type);
  }

  private BlacklistTypeResponse createRule(Confidence severity, BlocklistProvider blacklistType) {
    return BlacklistTypeResponse.builder().confidence(severity).blacklistType(blacklistType).build();
  }

  @Override
  public Optional<BlacklistTypeResponse> classify(ResponseMatchRequestValue response) {
    return matcher.classify(response);
  }
}
