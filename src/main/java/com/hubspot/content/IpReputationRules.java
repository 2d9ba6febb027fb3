/*
 * Tags replies that mention the sending IP followed later by spamrl. configure registers this as a
 * HIGH-confidence IP reputation bounce rule, and classify returns it as a HIGH-confidence
 * blocklist answer naming SPAMRL.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory;

import java.util.Optional;

public class IpReputationRules extends AbstractBounceRules implements BounceRuleMatcher {
  /**
   * The key repeats the pattern string used in configure, so a change to one must be copied to the
   * other to keep both answers in step.
   */
  private RuleSet matcher = new RuleSet(new ImmutableMap.Builder<String, BlacklistTypeResponse>()
      .put("\\bsending IP\\b.*spamrl", createRule(Confidence.HIGH, BlocklistProvider.SPAMRL))
      .build());

  @Override
  protected void configure(RuleCollector collector) {
    collector.addRule("\\bsending IP\\b.*spamrl", Confidence.HIGH, BounceCategory.ResponseType.IP_REPUTATION_BOUNCE);
  }

  @Override
  public Optional<BlacklistTypeResponse> classify(ResponseMatchRequestValue response) {
    return matcher.classify(response);
  }

  private BlacklistTypeResponse createRule(Confidence severity, BlocklistProvider blacklistType) {
    return BlacklistTypeResponse.builder().confidence(severity).blacklistType(blacklistType).build();
  }
}
