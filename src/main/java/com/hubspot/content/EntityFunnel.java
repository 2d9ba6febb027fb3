package com.hubspot.content;

import org.immutables.value.Value;

/**
 * Holds an entity together with its funnel.
 * @param <T> entity type contained in the object
 */
@Value.Immutable
@ImmutableStyle
public interface EntityFunnel<T extends Identifiable3> {
    /**
     * The generated builder requires both values and rejects null for either.
     */
    T getEntity();
    Funnel2 getFunnel();
}
