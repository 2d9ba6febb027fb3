package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * RateLimit implements this view. getOldValue is the only optional attribute, and the builder
 * requires all the others before build() succeeds.
 */
@Value.Immutable
@ImmutableStyle
public interface RateLimitView {

  /**
   * @return Weierstrass group
   */
  String getWeierstrassGroup();

  /**
   * @return last modification timestamp
   */
  long getLastUpdated();

  /**
   * @return previous rate limit value
   */
  Optional<Integer> getOldValue();

  /**
   * @return new rate limit value
   */
  int getNewValue();

  /**
   * @return rateLimited bounce count
   */
  int getRateLimitedAgg();

  /**
   * @return throttlingBounce bounce count
   */
  int getThrottlingBounceAgg();

  /**
   * @return ipReputationBounce bounce count
   */
  int getIpReputationBounceAgg();

  /**
   * @return delivered count
   */
  int getDeliveredAgg();
}
