/*
 * Id and status pair that AdWordsStatusChange implements and copies from.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface StatusChangeView
{
  long getId();

  EntityStatus getStatus();
}
