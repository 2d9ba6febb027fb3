/*
 * Reports a LOWEST-confidence mailbox bounce with no match context when the response's status code
 * is in a fixed set, and an empty result otherwise.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.util.Optional;

/**
 * Treats responses with certain status codes as low-confidence mailbox bounces.
 */
public class StatusCodeBounceClassifier implements BounceRule {

  /**
   * Membership is exact, so a code such as 550 or 450 yields an empty result.
   */
  private static final ImmutableSet<Integer> bounceStatusCodes = ImmutableSet.of(
      422,
      522,
      552
  );

  @Override
  public Optional<MatcherResponse> evaluate(ResponseMatchRequestValue response) {
    if (bounceStatusCodes.contains(response.getStatusCode())) {
      return Optional.of(
          MatcherResponse.builder()
              .setType(BounceTypes.BounceCategory.ResponseType.MAILBOX_BOUNCE)
              .setConfidence(Confidence.LOWEST)
              .build()
      );
    }

    return Optional.empty();
  }
}
