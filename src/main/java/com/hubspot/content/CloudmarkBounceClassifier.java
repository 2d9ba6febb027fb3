/*
 * Detects responses that mention both Cloudmark and a block, in either order, and serves two
 * callers. The inherited evaluate reports an IP reputation bounce, while classify returns
 * blocklist details naming Cloudmark as the provider. Both paths use the same pattern string.
 */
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
      .<String, BlacklistTypeResponse>builder()
      .put(
        "(cloudmark.+block|block.+cloudmark)",
        createDetail(Confidence.HIGH, BlocklistProvider.CLOUDMARK)
      )
      .build()
  );

  @Override
  protected void configure(RuleCollector collector) {
    // ".+" needs at least one character between the two words, so "blocked by Cloudmark" matches
    // the second branch; matching ignores case.
    collector.addRule(
      "(cloudmark.+block|block.+cloudmark)",
      Confidence.HIGH,
      BounceCategory.ResponseType.IP_REPUTATION_BOUNCE
    );
  }

  @Override
  public Optional<BlacklistTypeResponse> classify(ResponseMatchRequestValue info) {
    return delegate.classify(info);
  }

  private BlacklistTypeResponse createDetail(Confidence confidence, BlocklistProvider type) {
    return BlacklistTypeResponse.builder().confidence(confidence).blacklistType(type).build();
  }
}
