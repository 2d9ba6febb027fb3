/*
 * Immutable pairing of a CompanyUpdate3 target with a priority; enabled defaults to false when
 * unset.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ValueSpec {

  public abstract CompanyUpdate3 getTarget();

  public abstract int getPriority();

  @Value.Default public boolean isEnabled() { return false; }
}
