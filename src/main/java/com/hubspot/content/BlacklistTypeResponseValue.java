package com.hubspot.content;

import org.immutables.value.Value;

/**
* Response for a blacklist type matcher
*/
@Value.Immutable
@ImmutableStyle
public interface BlacklistTypeResponseValue {
    /**
     * Both accessors are required attributes. The generated class rejects null for either.
     */
    BlocklistProvider getBlacklistType();
    Confidence getConfidence();
}
