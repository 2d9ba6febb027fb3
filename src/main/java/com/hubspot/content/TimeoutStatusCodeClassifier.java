package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.BounceProtos.BounceCategory.ResponseType;

import java.util.Optional;

/**
 * Only the one listed code maps to TIMEOUT. Adding codes to the set is all it takes to widen it.
 */
public class TimeoutStatusCodeClassifier implements BounceRule {
  private final static ImmutableSet<Integer> timeoutStatusCodes = ImmutableSet.of(
      420 // Timeout
  );

  @Override
  public Optional<Classification> evaluate(ResponseMatchRequestValue response) {
    if (timeoutStatusCodes.contains(response.getStatusCode())) {
      return Optional.of(
          Classification.builder()
              .responseType(ResponseType.TIMEOUT)
              .severity(Confidence.LOW)
              .build());
    }
    return Optional.empty();
  }
}
