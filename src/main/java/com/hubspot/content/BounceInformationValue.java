/*
 * Bounce value type: optional integer status and required message text.
 */
package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface BounceInformationValue {
    Optional<Integer> getStatus();

    String getMessage();
}
