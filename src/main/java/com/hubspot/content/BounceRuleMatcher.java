package com.hubspot.content;

import java.util.Optional;

/**
 * Names the blocklist that a bounce response cites, with the confidence of the match; empty when
 * the response cites none that the matcher knows.
 */
public interface BounceRuleMatcher {
  Optional<BlacklistTypeResponse> classify(ResponseMatchRequestValue response);
}
