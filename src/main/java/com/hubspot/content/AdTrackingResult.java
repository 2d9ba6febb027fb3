/*
 * Defines an immutable ad tracking result holding four required numeric ids and five optional
 * values, from which Immutables generates the implementation.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface AdTrackingResult
{
    int getPortalId();
    long getAccountId();
    long getAdId();
    long getCreativeId();
    /**
     * Optional accessors may stay empty when building, while the primitive ids above must be set.
     */
    Optional<FacebookTrackingOutcome> getTrackingOutcome();
    Optional<String> getMessage();
    Optional<Long> getPageId();
    Optional<ObjectStorySpec> getObjectStorySpec();
    Optional<PageLinkStatus> getCreativeTrackability();
}
