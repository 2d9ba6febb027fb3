/*
 * Immutable access flags for content, all false by default, each with a derived variant that is
 * also true when the inherited all-properties option is set.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class ContentAccessFlags extends PropertyHistoryOptions {

  @Value.Default
  public boolean isArchived() {
    return false;
  }

  @Value.Default
  public boolean isHidden() {
    return false;
  }

  @Value.Default
  public boolean isMuted() {
    return false;
  }

  @Value.Default
  public boolean isLocked() {
    return false;
  }

  /**
   * Lazy, so computed once per instance; e.g. allProperties true and hidden false still gives
   * true.
   */
  @Value.Lazy
  public boolean isHiddenOrRestricted() {
    return isAllProperties() || isHidden();
  }

  @Value.Lazy
  public boolean isLockedOrRestricted() {
    return isAllProperties() || isLocked();
  }

  @Value.Lazy
  public boolean isMutedOrRestricted() {
    return isAllProperties() || isMuted();
  }
}
