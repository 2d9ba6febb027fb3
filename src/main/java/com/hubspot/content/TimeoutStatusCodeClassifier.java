/*
 * Returns a LOW-confidence TIMEOUT match only when the numeric status code is 420, the single
 * member of the set, and an empty Optional otherwise.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;

import java.util.Optional;

public class TimeoutStatusCodeClassifier implements BounceRule {
  private final static ImmutableSet<Integer> timeoutStatusCodes = ImmutableSet.of(
      420 // Timeout
  );

  @Override
  public Optional<MatcherResponse> evaluate(ResponseMatchRequestValue response) {
    if (timeoutStatusCodes.contains(response.getStatusCode())) {
      return Optional.of(
          MatcherResponse.builder()
              .withType(ResponseType.TIMEOUT)
              .withConfidence(Confidence.LOW)
              .build());
    }
    return Optional.empty();
  }
}
