/*
 * Treats SMTP status 250 as a delivered message with HIGH confidence and no match text; any other
 * status gives no verdict from this rule.
 */
package com.hubspot.content;

import com.hubspot.content.BounceTypes.BounceCategory;

import java.util.Optional;

public class DeliveredClassifier implements BounceRule {

  @Override
  public Optional<MatcherResponse> evaluate(ResponseMatchRequestValue info) {
    if (info.getStatusCode() == 250) {
      return Optional.of(
        MatcherResponse
          .builder()
          .withType(BounceCategory.ResponseType.DELIVERED)
          .withConfidence(Confidence.HIGH)
          .build()
      );
    } else {
      return Optional.empty();
    }
  }
}
