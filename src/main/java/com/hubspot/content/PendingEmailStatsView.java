/*
 * Read-only contract for a time bucket paired with an integer delta.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface PendingEmailStatsView {
    long getBucketedExecTime();

    int getDelta();
}
