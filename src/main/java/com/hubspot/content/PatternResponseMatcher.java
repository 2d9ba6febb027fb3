/*
 * Reports a protector match for a delivery reply when any of its patterns is found, ignoring case,
 * in any of the reply's response lines. The result carries the reply's email and the configured
 * protector and matcher types, with no category.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.util.Optional;
import java.util.regex.Pattern;

public class PatternResponseMatcher implements ResponseEntryMatcher {

  private final ImmutableSet<String> patterns;
  private final BounceTypes.ProtectorMessages.ProtectorType protectorType;
  private final ProtectorMatcherType protectorMatcherType;

  public PatternResponseMatcher(
    ImmutableSet<String> patterns,
    BounceTypes.ProtectorMessages.ProtectorType protectorType,
    ProtectorMatcherType protectorMatcherType
  ) {
    this.patterns = patterns;
    this.protectorType = protectorType;
    this.protectorMatcherType = protectorMatcherType;
  }

  @Override
  public Optional<ProtectorMatchResponse> matchEntry(BounceTypes.DeliveryReply reply) {
    // Both anyMatch calls stop at the first hit. Each pattern is compiled with java.util.regex for
    // every line tested, and find matches anywhere in the line, so "sorbs" hits "listed at SORBS".
    // A reply with no lines, or an empty pattern set, gives empty.
    if(
      patterns
        .stream()
        .anyMatch(
          pattern ->
            reply
              .getResponseLinesList()
              .stream()
              .anyMatch(
                line -> Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(
                  line
                ).find()
              )
        )
    ) {
      return Optional.of(
        ProtectorMatchResponse
          .builder()
          .withEmail(reply.getEmail())
          .withProtectorType(protectorType)
          .withProtectorMatcherType(protectorMatcherType)
          .build()
      );
    }
    return Optional.empty();
  }
}
