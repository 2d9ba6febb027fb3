/*
 * Contract for deriving protector matches, possibly several, from a whole delivery sample.
 */
package com.hubspot.content;

import java.util.Collection;

public interface ContextMatcher extends MatcherKey {
  public Collection<ProtectorMatchResponse> matchContext(DeliveryProtos.DeliverySample ds);
}
