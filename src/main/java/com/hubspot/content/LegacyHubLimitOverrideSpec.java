/*
 * Abstract value type of four int attributes, implemented by LegacyHubLimitOverride.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface LegacyHubLimitOverrideSpec {
    int getId();

    int getHubId();

    int getLimitId();

    int getValue();
}
