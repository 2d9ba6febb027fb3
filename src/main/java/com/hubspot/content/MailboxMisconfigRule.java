/*
 * Marks any request whose status code is 446 as a mailbox misconfiguration bounce with LOW
 * confidence; every other code yields no match.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;

import java.util.Optional;

public class MailboxMisconfigRule implements BounceRule {

  /**
   * Adding codes to this set widens the rule with no other change.
   */
  private static final ImmutableSet<Integer> MISCONFIGURED_MAILBOX_CODES = ImmutableSet.of(
    446
  );

  @Override
  public Optional<MatcherResponse> evaluate(ResponseMatchRequestValue bounceMessage) {
    if (MISCONFIGURED_MAILBOX_CODES.contains(bounceMessage.getStatusCode())) {
      return Optional.of(
        MatcherResponse
          .builder()
          .withType(ResponseType.MAILBOX_MISCONFIGURATION_BOUNCE)
          .withConfidence(Confidence.LOW)
          .build()
      );
    }
    return Optional.empty();
  }
}
