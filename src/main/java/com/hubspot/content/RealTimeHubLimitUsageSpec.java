/*
 * Pairs a usage egg with a fetch status, both required, non-null positional parameters of of().
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface RealTimeHubLimitUsageSpec {
  @Value.Parameter
  HubLimitUsageEgg getUsage();

  @Value.Parameter
  FetchStatus getFetchStatus();
}
