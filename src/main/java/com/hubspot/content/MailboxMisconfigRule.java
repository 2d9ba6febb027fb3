package com.hubspot.content;

import com.google.common.collect.ImmutableSet;
import com.hubspot.content.BounceProtos.BounceResponse.ResponseType;

import java.util.Optional;

public class MailboxMisconfigRule implements BounceRule {

  /**
   * Matches on status code alone, whatever the response text says. Adding a code here classifies
   * every message with that code.
   */
  private static final ImmutableSet<Integer> MISCONFIGURED_MAILBOX_CODES = ImmutableSet.of(
    446
  );

  @Override
  public Optional<Classification> evaluate(ResponseMatchRequestValue bounceMessage) {
    if (MISCONFIGURED_MAILBOX_CODES.contains(bounceMessage.getStatusCode())) {
      // Always reports LOW severity, so a text rule rated higher outranks this one.
      return Optional.of(
        Classification
          .builder()
          .withBounceType(ResponseType.MAILBOX_MISCONFIGURATION_BOUNCE)
          .withSeverity(Confidence.LOW)
          .build()
      );
    }
    return Optional.empty();
  }
}
