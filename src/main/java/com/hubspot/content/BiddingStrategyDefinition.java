package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.BiddingStrategyConfiguration;

import java.util.Optional;

/**
 * One bidding strategy of an ad campaign: its kind, and the optional name, id, amounts and
 * source. BiddingStrategyConfigurationView is the immutable implementation.
 */
public abstract class BiddingStrategyDefinition {

  abstract Optional<String> getBiddingStrategyName();

  public abstract Optional<Long> getBiddingStrategyId();

  public abstract BiddingStrategyKind getBiddingStrategyType();

  public abstract Optional<Double> getBidAmount();

  public abstract Optional<Double> getTargetCpa();

  public abstract Optional<Double> getBidCeiling();

  public abstract Optional<Boolean> getEnhancedCpcEnabled2();

  public abstract Optional<BiddingSource> getBiddingStrategySource();

  /**
   * The view of an AdWords library strategy, read the same way as {@link Bidding#fromConfiguration}; a
   * null configuration gives null.
   */
  public static BiddingStrategyConfigurationView fromConfiguration(BiddingStrategyConfiguration configuration) {
    Bidding bidding = Bidding.fromConfiguration(configuration);
    if (bidding == null) {
      return null;
    }
    return BiddingStrategyConfigurationView.builder()
        .setBiddingStrategyName(bidding.getBiddingStrategyName())
        .setBiddingStrategyId(bidding.getBiddingStrategyId())
        .setBiddingStrategyType(bidding.getBiddingStrategyType())
        .setMaxCpcBid(bidding.getBidAmount())
        .setTargetCpa(bidding.getTargetCpa())
        .setTargetSpend(bidding.getBidCeiling())
        .setEnhancedCpcEnabled(bidding.getEnhancedCpcEnabled())
        .setBiddingStrategySource(bidding.getBiddingStrategySource())
        .build();
  }

  /**
   * The AdWords library form of this strategy, built the same way as {@link Bidding#toConfiguration()}.
   */
  public BiddingStrategyConfiguration toConfiguration() {
    return ImmutableBidding.builder()
        .setBiddingStrategyName(getBiddingStrategyName())
        .setBiddingStrategyId(getBiddingStrategyId())
        .setBiddingStrategyType(getBiddingStrategyType())
        .setBidAmount(getBidAmount())
        .setTargetCpa(getTargetCpa())
        .setBidCeiling(getBidCeiling())
        .setEnhancedCpcEnabled(getEnhancedCpcEnabled2())
        .setBiddingStrategySource(getBiddingStrategySource())
        .build()
        .toConfiguration();
  }
}
