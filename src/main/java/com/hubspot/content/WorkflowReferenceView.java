/*
 * Value contract for a reference: a numeric id plus a WorkflowReferenceType, which the builder
 * requires to be non-null.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface WorkflowReferenceView {
    int getId();

    WorkflowReferenceType getType();
}
