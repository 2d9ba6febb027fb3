/*
 * Value contract for two nullable counts, active and enrolled, implemented by
 * WorkflowContactCounts.
 */
package com.hubspot.content;

import javax.annotation.Nullable;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface WorkflowContactCountsView {
    @Nullable
    Long getActiveCount();

    @Nullable
    Long getEnrolledCount();
}
