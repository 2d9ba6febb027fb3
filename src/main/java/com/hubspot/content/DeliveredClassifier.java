package com.hubspot.content;

import com.hubspot.content.BounceTypes.BounceCategory;

import java.util.Optional;

public class DeliveredClassifier implements BounceRule {

  @Override
  public Optional<Classification> evaluate(ResponseMatchRequestValue info) {
    if (info.getStatusCode() == 250) {
      return Optional.of(
        Classification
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
