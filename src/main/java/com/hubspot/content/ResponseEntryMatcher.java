/*
 * Tests one delivery reply and returns at most one protector match.
 */
package com.hubspot.content;

import java.util.Optional;

public interface ResponseEntryMatcher extends MatcherKey {
  public Optional<ProtectorMatchResponse> matchEntry(BounceTypes.DeliveryReply line);
}
