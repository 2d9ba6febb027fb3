/*
 * A ContextMatcher that never reports anything: matchContext returns an empty set for every
 * sample. It takes the same patterns, protector type and matcher type as PatternResponseMatcher.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Collections;

public class EmptyContextMatcher implements ContextMatcher {

  private final ImmutableSet<String> patterns;
  private final BounceTypes.ProtectorMessages.ProtectorType protectorType;
  private final ProtectorMatcherType protectorMatcherType;

  public EmptyContextMatcher(
    ImmutableSet<String> patterns,
    BounceTypes.ProtectorMessages.ProtectorType protectorType,
    ProtectorMatcherType protectorMatcherType
  ) {
    this.patterns = patterns;
    this.protectorType = protectorType;
    this.protectorMatcherType = protectorMatcherType;
  }

  @Override
  public Collection<ProtectorMatchResponse> matchContext(DeliveryProtos.DeliverySample ps) {
    return Collections.emptySet();
  }
}
