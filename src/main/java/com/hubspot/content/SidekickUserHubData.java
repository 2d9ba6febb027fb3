/*
 * Declares the attributes SidekickUserHub implements, plus a helper that starts a
 * SidekickUserHubPicked builder from them.
 */
package com.hubspot.content;

import java.util.Set;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface SidekickUserHubData {
  
  long getSidekickUserId();
  
  int getUserId();
  
  boolean isVerified();
  
  boolean isMigrated();
  
  int getHubId();
  
  Set<Integer> getHubIds();
  
  @Value.Auxiliary
  default SidekickUserHubPicked.PickedBuilder toPickedBuilder() {
    // hubIds is not carried over and hubPicked stays unset, so build() yields false unless
    // setHubPicked is called.
    return SidekickUserHubPicked.builder()
        .setSidekickUserId(getSidekickUserId())
        .setUserId(getUserId())
        .setVerified(isVerified())
        .setMigrated(isMigrated())
        .setHubId(getHubId());
  }
}
