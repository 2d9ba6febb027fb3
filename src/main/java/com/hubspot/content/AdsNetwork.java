package com.hubspot.content;

import java.util.Optional;

/**
 * Ad network on which an ad click happened, with the value the ad network puts in the network
 * tracking parameter.
 */
public enum AdsNetwork {
  SEARCH("g"),
  SEARCH_PARTNERS("s"),
  DISPLAY("d");

  private final String value;

  AdsNetwork(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  /**
   * The network whose parameter value is the given one (case-insensitive), if any.
   */
  public static Optional<AdsNetwork> fromValue(String value) {
    for (AdsNetwork network : values()) {
      if (network.value.equalsIgnoreCase(value)) {
        return Optional.of(network);
      }
    }
    return Optional.empty();
  }
}
