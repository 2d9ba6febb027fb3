package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.immutables.value.Value;

/**
 * Jackson reads and writes this interface as ImmutableSidekickUserData, in both directions.
 */
@JsonSerialize(
    as = ImmutableSidekickUserData.class
)
@JsonDeserialize(
    as = ImmutableSidekickUserData.class
)
@Value.Immutable
@ImmutableStyle
public interface SidekickUserData {
  
  long getSidekickUserId();
  
  int getUserId();
  
  boolean isVerified();
  
  boolean isMigrated();
}
