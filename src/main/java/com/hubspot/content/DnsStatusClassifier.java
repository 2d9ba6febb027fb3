/*
 * Treats the status codes in the set, which holds only 512, as a DNS failure with LOW confidence
 * and no match text; other codes give nothing.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.BounceTypes.BounceCategory;

import java.util.Optional;

public class DnsStatusClassifier implements BounceRule {

  /**
   * Adding a code to this set is enough for that code to be reported the same way.
   */
  private static final ImmutableSet<Integer> DNS_FAILURE_STATUS_CODES = ImmutableSet.of(
    512
  );

  @Override
  public Optional<MatcherResponse> evaluate(ResponseMatchRequestValue info) {
    if (DNS_FAILURE_STATUS_CODES.contains(info.getStatusCode())) {
      return Optional.of(
        MatcherResponse
          .builder()
          .withType(BounceCategory.ResponseType.DNS_FAILURE)
          .withConfidence(Confidence.LOW)
          .build()
      );
    } else {
      return Optional.empty();
    }
  }
}
