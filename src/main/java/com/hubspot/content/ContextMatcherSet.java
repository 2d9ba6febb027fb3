/*
 * Passes a delivery sample to every injected ContextMatcher and concatenates their results into
 * one list; with no matchers, the list is empty.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

public class ContextMatcherSet {
  private final Collection<ContextMatcher> sources;

  @Inject
  public ContextMatcherSet(Set<ContextMatcher> sources) {
    this.sources = sources;
  }

  public Collection<ProtectorMatchResponse> matchContext(
    DeliveryProtos.DeliverySample ds
  ) {
    return sources
      .stream()
      .flatMap(src -> src.matchContext(ds).stream())
      .collect(Collectors.toList());
  }
}
