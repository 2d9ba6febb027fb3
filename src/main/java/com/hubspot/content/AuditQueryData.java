/*
 * Declares three optional audit-query filters and a check requiring at least one.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.twenty.common.base.Preconditions;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public
interface AuditQueryData {
    Optional<AuditResource> getAuditResource();
    Optional<Object> getEntityId();
    Optional<ActionType> getAuditAction();

    @JsonIgnore
    @Value.Check
    default void checkValid() {
        // AuditQuery runs this on every build and with-copy, so a query with all three filters
        // empty is rejected.
        Preconditions.checkState(this.getAuditResource().isPresent() || this.getEntityId().isPresent() || this.getAuditAction().isPresent(), "AuditQuery should have at least one present field to query by");
    }
}
