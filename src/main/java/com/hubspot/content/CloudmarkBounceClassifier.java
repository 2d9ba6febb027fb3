package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory;

import java.util.Optional;

public class CloudmarkBounceClassifier extends AbstractBounceRules
  implements DetailedClassifier {

  /**
   * RuleSet to handle delegation
   */
  private RuleSet delegate = new RuleSet(
    ImmutableMap
      .<String, RuleResult>builder()
      .put(
        "(cloudmark.+block|block.+cloudmark)",
        createDetail(Severity.HIGH, BlacklistType.CLOUDMARK)
      )
      .build()
  );

  @Override
  protected void configure(RuleCollector collector) {
    collector.addRule(
      "(cloudmark.+block|block.+cloudmark)",
      Severity.HIGH,
      BounceCategory.ResponseType.IP_REPUTATION_BOUNCE
    );
  }

  @Override
  public Optional<RuleResult> classify(BounceInfo info) {
    return delegate.classify(info);
  }

  private RuleResult createDetail(Severity confidence, BlacklistType type) {
    return RuleResult.builder().withConfidence(confidence).withBlacklistType(type).build();
  }
}
