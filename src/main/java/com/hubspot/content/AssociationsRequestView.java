package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * <p><em>Abstract value type. To create instances, see {@link AssociationsRequest.Builder}
 * </em>
 */
@Value.Immutable
@ImmutableStyle
public interface AssociationsRequestView {
    /**
     * Portal, type and id are required; the offset may be absent.
     */
    int getPortalId();

    AssociationType getAssociationType();

    long getAssociationId();

    Optional<Long> getOffset();
}
