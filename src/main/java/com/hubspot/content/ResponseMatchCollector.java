/*
 * Runs every injected ResponseEntryMatcher over every reply in a bounce category and gathers each
 * hit into a list.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.Set;

public class ResponseMatchCollector {

  private final Collection<ResponseEntryMatcher> matchers;
  private final ProtectorMatcherLookup lookup;

  @Inject
  public ResponseMatchCollector(
    Set<ResponseEntryMatcher> matchers,
    ProtectorMatcherLookup lookup
  ) {
    this.matchers = matchers;
    this.lookup = lookup;
  }

  public Collection<ProtectorMatchResponse> collectMatches(
    BounceTypes.BounceCategory category
  ) {
    Collection<ProtectorMatchResponse> res = new ArrayList<>();

    // Matchers form the outer loop, so results are grouped by matcher. Each matcher adds at most
    // one result per reply, so two matchers over three replies give up to six results.
    for(ResponseEntryMatcher matcher : matchers) {
      for(BounceTypes.DeliveryReply reply : category.getResponsesList()) {
        Optional<ProtectorMatchResponse> match = matcher.matchEntry(reply);
        if(match.isPresent()) {
          res.add(match.get());
        }
      }
    }

    return res;
  }
}
