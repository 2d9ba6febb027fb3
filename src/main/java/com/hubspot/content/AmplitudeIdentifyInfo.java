/*
 * Immutable value that pairs an AmplitudeUser with a ProductArea and a creation time; its derived
 * key is the ProductArea's enum name.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface AmplitudeIdentifyInfo {
  AmplitudeUser getAmplitudeUser();
  ProductArea getAmplitudeApp();
  long getCreatedAt();
  @Value.Derived
  default String getKafkaKey() {
    return getAmplitudeApp().name();
  };
}
