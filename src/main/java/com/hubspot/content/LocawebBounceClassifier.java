package com.hubspot.content;

import com.google.common.collect.ImmutableMap;

import java.util.Optional;

/**
 * The same pattern is registered twice. configure() reports it as an IP reputation bounce, and
 * classify() tags it with the LOCAWEB blocklist, so change both together.
 */
public class LocawebBounceClassifier extends AbstractBounceRules implements BounceRuleMatcher {

  private RuleSet locawebMatcher;

  public LocawebBounceClassifier() {
    locawebMatcher = new RuleSet(ImmutableMap.<String, RuleResult>builder()
        .put("too many complaints.*\\blocaweb.com.br\\b", buildResult(Severity.HIGH, BlacklistType.LOCAWEB))
        .build()
        );
  }

  @Override
  protected void configure(RuleCollector ruleCollector) {
    ruleCollector.addRule("too many complaints.*\\blocaweb.com.br\\b", Severity.HIGH,
        BounceTypes.BounceCategory.ResponseType.IP_REPUTATION_BOUNCE);
  }

  @Override
  public Optional<RuleResult> classify(SmtpResponse response) {
    return locawebMatcher.classify(response);
  }

  private RuleResult buildResult(Severity severity, BlacklistType blacklistType) {
    return RuleResult.builder()
        .withConfidence(severity)
        .withBlacklistType(blacklistType)
        .build();
  }
}
