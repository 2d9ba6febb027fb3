/*
 * Flags a possible IP reputation bounce at LOWEST confidence when the response text mentions the
 * outbound sending IP; when no IP is known, the result is empty.
 */
package com.hubspot.content;

import com.hubspot.content.BounceTypes.BounceCategory;

import java.util.Optional;

public class IpReputationClassifier implements BounceRule {

  @Override
  public Optional<MatcherResponse> evaluate(ResponseMatchRequestValue info) {
    return info
      .getOutboundIpAddress()
      .flatMap(
        (ip -> {
          if (info.getResponse().contains(ip)) {
            return Optional.of(
              MatcherResponse
                .builder()
                .withType(BounceCategory.ResponseType.IP_REPUTATION_BOUNCE)
                .withConfidence(Confidence.LOWEST)
                .withMatchText(ip)
                .build()
            );
          } else {
            return Optional.empty();
          }
        })
      );
  }
}
