package com.hubspot.content;

import com.hubspot.content.BounceTypes.BounceCategory;

import java.util.Optional;

public class IpReputationClassifier implements BounceRule {

  @Override
  public Optional<Classification> evaluate(ResponseMatchRequestValue info) {
    return info
      .getOutboundIpAddress()
      .flatMap(
        (ip -> {
          if (info.getResponse().contains(ip)) {
            return Optional.of(
              Classification
                .builder()
                .withType(BounceCategory.ResponseType.IP_REPUTATION_BOUNCE)
                .withConfidence(Confidence.LOWEST)
                .withOutboundIpAddress(Optional.of(ip))
                .build()
            );
          } else {
            return Optional.empty();
          }
        })
      );
  }
}
