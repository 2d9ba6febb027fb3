/*
 * Judges a reply by its status fields alone. A 550 status whose trimmed response text equals
 * Rejected, ignoring case, is an UNKNOWN_USER_BOUNCE at HIGHEST. Failing that, status codes 500,
 * 511 or 550 with a status string starting with 5 give the same type at LOWEST.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;

import java.util.Optional;

public class UnknownUserStatusCodeClassifier implements BounceRule {
  private final static ImmutableSet<Integer> unknownUserStatusCodes = ImmutableSet.of(
      500,
      511,
      550
  );

  @Override
  public Optional<MatcherResponse> evaluate(ResponseMatchRequestValue response) {
    // The status is compared as a whole String with equals. For example, status 550 with response
    // "  rejected " trims to rejected, equals Rejected ignoring case, and returns HIGHEST.
    if (response.getStatus().equals("550") && response.getResponse().trim().equalsIgnoreCase("Rejected")) {
      return Optional.of(
          MatcherResponse.builder()
              .withType(ResponseType.UNKNOWN_USER_BOUNCE)
              .withConfidence(Confidence.HIGHEST)
              .build());
    } else if (unknownUserStatusCodes.contains(response.getStatusCode()) && response.getStatus().startsWith("5")) {
      // generic permanent codes are only a weak unknown-user signal
      return Optional.of(
          MatcherResponse.builder()
            .withType(ResponseType.UNKNOWN_USER_BOUNCE)
            .withConfidence(Confidence.LOWEST)
            .build());
    }
    return Optional.empty();
  }
}
