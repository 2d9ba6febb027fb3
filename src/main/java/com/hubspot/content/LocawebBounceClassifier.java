/*
 * Flags responses that report too many complaints and mention locaweb.com.br as IP reputation
 * bounces, and names LOCAWEB as their blocklist provider. The same pattern string is registered
 * twice, once through configure for the bounce type and once in the RuleSet behind classify.
 * Changing one copy without the other makes the two answers disagree.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;

public class LocawebBounceClassifier extends AbstractBounceRules implements BounceRuleMatcher {

  private RuleSet locawebMatcher;

  public LocawebBounceClassifier() {
    locawebMatcher = new RuleSet(ImmutableMap.<String, BlacklistTypeResponse>builder()
        .put("too many complaints.*\\blocaweb.com.br\\b", buildResult(Confidence.HIGH, BlocklistProvider.LOCAWEB))
        .build()
        );
  }

  @Override
  protected void configure(RuleCollector ruleCollector) {
    ruleCollector.addRule("too many complaints.*\\blocaweb.com.br\\b", Confidence.HIGH,
        BounceTypes.BounceCategory.ResponseType.IP_REPUTATION_BOUNCE);
  }

  @Override
  public Optional<BlacklistTypeResponse> classify(ResponseMatchRequestValue response) {
    return locawebMatcher.classify(response);
  }

  private BlacklistTypeResponse buildResult(Confidence severity, BlocklistProvider blacklistType) {
    return BlacklistTypeResponse.builder()
        .confidence(severity)
        .blacklistType(blacklistType)
        .build();
  }
}
