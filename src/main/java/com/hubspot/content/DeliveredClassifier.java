package com.hubspot.content;

import com.hubspot.content.BounceTypes.BounceCategory;

import java.util.Optional;

public class DeliveredClassifier implements ResponseClassifier {

  @Override
  public Optional<Classification> evaluate(BounceInfo info) {
    if (info.getStatusCode() == 250) {
      return Optional.of(
        Classification
          .builder()
          .withType(BounceCategory.ResponseType.DELIVERED)
          .withConfidence(Severity.HIGH)
          .build()
      );
    } else {
      return Optional.empty();
    }
  }
}
