/*
 * Value type for one remaining-hits record with a creation time and a count; Jackson reads and
 * writes it as ImmutableRemainingHitsRow.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.immutables.value.Value;

@JsonSerialize(as=ImmutableRemainingHitsRow.class)
@JsonDeserialize(as=ImmutableRemainingHitsRow.class)
@Value.Immutable
@ImmutableStyle
public interface RemainingHitsRow {
  public long getCreatedAt();
  public int getRemainingHits();
}
