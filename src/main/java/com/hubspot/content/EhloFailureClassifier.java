/*
 * Gives a LOWEST-confidence unknown network failure whenever the response was recorded at the EHLO
 * stage, whatever its text says; an absent location gives nothing.
 */
package com.hubspot.content;

import com.hubspot.content.BounceTypes.BounceCategory;

import java.util.Optional;

public class EhloFailureClassifier implements BounceRule {

  @Override
  public Optional<MatcherResponse> evaluate(ResponseMatchRequestValue info) {
    // The presence check must come first, because calling get on an empty Optional throws.
    if (
      info.getLocation().isPresent() &&
      info.getLocation().get() == EmailDelivery.DeliveryDetails.DeliveryLocation.EHLO
    ) {
      return Optional.of(
        MatcherResponse
          .builder()
          .withConfidence(Confidence.LOWEST)
          .withType(BounceCategory.ResponseType.UNKNOWN_NETWORK_FAILURE)
          .build()
      );
    } else {
      return Optional.empty();
    }
  }
}
