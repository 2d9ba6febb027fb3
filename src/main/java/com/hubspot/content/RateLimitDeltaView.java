package com.hubspot.content;

import org.immutables.value.Value;

/**
 * RateLimitDelta implements this view, and both limits are required when building it.
 */
@Value.Immutable
@ImmutableStyle
public interface RateLimitDeltaView {
  /**
   * @return old limit
   */
  int getOldLimit();

  /**
   * @return new limit
   */
  int getNewLimit();
}
