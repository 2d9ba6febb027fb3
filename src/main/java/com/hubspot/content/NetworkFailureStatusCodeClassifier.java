package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.BounceProtos.BounceCategory.ResponseType;

import java.util.Optional;

/**
 * The text is never inspected. Listed codes give UNKNOWN_NETWORK_FAILURE at LOW, and any other
 * code returns empty.
 */
public class NetworkFailureStatusCodeClassifier implements BounceRule {
  private final static ImmutableSet<Integer> networkFailureStatusCodes = ImmutableSet.of(
      400,
      424,
      447,
      452,
      499
  );


  @Override
  public Optional<Classification> evaluate(ResponseMatchRequestValue response) {
    if (networkFailureStatusCodes.contains(response.getStatusCode())) {
      return Optional.of(
          Classification.builder()
              .responseType(ResponseType.UNKNOWN_NETWORK_FAILURE)
              .severity(Confidence.LOW)
              .build());
    }
    return Optional.empty();
  }
}
