/*
 * Reports THROTTLING_BOUNCE at LOWEST confidence when the numeric status code is one of six listed
 * 4xx values. Any other code yields an empty Optional.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;

import java.util.Optional;

public class ThrottlingStatusCodeClassifier implements BounceRule {
  private final static ImmutableSet<Integer> throttlingStatusCodes = ImmutableSet.of(
      421,
      450,
      451,
      444,
      443,
      455
  );

  @Override
  public Optional<MatcherResponse> evaluate(ResponseMatchRequestValue response) {
    // Code 421 returns a throttling match, while 420 falls through to empty here.
    if (throttlingStatusCodes.contains(response.getStatusCode())) {
      return Optional.of(
          MatcherResponse.builder()
              .withType(ResponseType.THROTTLING_BOUNCE)
              .withConfidence(Confidence.LOWEST)
              .build());
    }
    return Optional.empty();
  }
}
