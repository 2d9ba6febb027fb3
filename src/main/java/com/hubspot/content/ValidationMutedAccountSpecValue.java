/*
 * Adds an optional id, the requester and a creation date to the account id and expiry.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public interface ValidationMutedAccountSpecValue extends ValidationMutedAccountEggValue {

    Optional<Long> getId();

    String getRequestedBy();

    @Value.Default
    default long getCreateDate() {
        // Used when no create date is set, so the default is the build time in epoch milliseconds.
        return System.currentTimeMillis();
    }
}
