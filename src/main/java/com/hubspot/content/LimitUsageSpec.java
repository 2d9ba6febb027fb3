/*
 * Abstract value type holding one set of hub ids, implemented by LimitUsage.
 */
package com.hubspot.content;

import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface LimitUsageSpec {
    Set<Integer> getLegacyHubLimitOverrideHubIds();
}
