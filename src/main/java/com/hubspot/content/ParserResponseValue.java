package com.hubspot.content;

import org.immutables.value.Value;

/**
* Aggregates a ResponseTypeMatcher along with a MatcherResponse
*/
@Value.Immutable
@ImmutableStyle
public interface ParserResponseValue {
    /**
     * Both accessors are required. The generated class rejects null for either.
     */
    String getResponseTypeMatcherClass();
    MatcherResponse getMatcherResponse();
}
