package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceProtos.BounceCategory;

import java.util.Optional;

public class IpReputationRules extends AbstractBounceRules implements BounceRuleMatcher {
  /**
   * classify reads only this table, which carries a blacklist type. The same pattern in configure
   * does not carry one.
   */
  private RuleSet matcher = new RuleSet(new ImmutableMap.Builder<String, RuleResult>()
      .put("\\bsending IP\\b.*spamrl", createRule(Severity.HIGH, BlacklistType.SPAMRL))
      .build());

  @Override
  protected void configure(RuleCollector collector) {
    collector.addRule("\\bsending IP\\b.*spamrl", Severity.HIGH, BounceCategory.ResponseType.IP_REPUTATION_BOUNCE);
  }

  @Override
  public Optional<RuleResult> classify(DeliveryResponse response) {
    return matcher.classify(response);
  }

  /**
   * The result holds a severity and a blacklist type, with no response type.
   */
  private RuleResult createRule(Severity severity, BlacklistType blacklistType) {
    return RuleResult.builder().severity(severity).blacklistType(blacklistType).build();
  }
}
