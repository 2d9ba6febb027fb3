/*
 * Marks a response as UNKNOWN_NETWORK_FAILURE at LOW confidence when its numeric status code is in
 * a five-value set. Otherwise it returns empty.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;

import java.util.Optional;

public class NetworkFailureStatusCodeClassifier implements BounceRule {
  private final static ImmutableSet<Integer> networkFailureStatusCodes = ImmutableSet.of(
      400,
      424,
      447,
      452,
      499
  );


  @Override
  public Optional<MatcherResponse> evaluate(ResponseMatchRequestValue response) {
    // Only set membership is tested. Code 424 returns a LOW network-failure match, while 421
    // returns nothing here.
    if (networkFailureStatusCodes.contains(response.getStatusCode())) {
      return Optional.of(
          MatcherResponse.builder()
              .withType(ResponseType.UNKNOWN_NETWORK_FAILURE)
              .withConfidence(Confidence.LOW)
              .build());
    }
    return Optional.empty();
  }
}
