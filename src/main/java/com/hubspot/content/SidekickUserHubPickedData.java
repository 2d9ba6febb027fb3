/*
 * Declares the attributes of SidekickUserHubPicked, which Jackson uses for both reading and
 * writing; hubPicked is the only optional one.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.immutables.value.Value;

@JsonSerialize(
    as = SidekickUserHubPicked.class
)
@JsonDeserialize(
    as = SidekickUserHubPicked.class
)
@Value.Immutable
@ImmutableStyle
public interface SidekickUserHubPickedData {
  
  long getSidekickUserId();
  
  int getUserId();
  
  boolean isVerified();
  
  boolean isMigrated();
  
  int getHubId();
  
  @Value.Default
  default boolean isHubPicked() {
    // Applies when setHubPicked was never called, including JSON without a hubPicked field.
    return false;
  }
}
