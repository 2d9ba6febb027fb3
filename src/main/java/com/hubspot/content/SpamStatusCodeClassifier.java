/*
 * Returns a LOW-confidence MESSAGE_SPAM_BOUNCE when the numeric status code is 521 or 571, and an
 * empty Optional for any other code. The reply text is never read.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.BounceTypes.BounceCategory;

import java.util.Optional;

public class SpamStatusCodeClassifier implements BounceRule {
  private final static ImmutableSet<Integer> spamStatusCodes = ImmutableSet.of(
      521,
      571);

  @Override
  public Optional<MatcherResponse> evaluate(ResponseMatchRequestValue response) {
    if (spamStatusCodes.contains(response.getStatusCode())) {
      return Optional.of(
          MatcherResponse.builder()
              .withType(BounceCategory.ResponseType.MESSAGE_SPAM_BOUNCE)
              .withConfidence(Confidence.LOW)
              .build());
    }
    return Optional.empty();
  }
}
