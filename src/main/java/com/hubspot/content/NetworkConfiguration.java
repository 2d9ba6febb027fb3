/*
 * Describes the network settings shared by Enrollment and Deployment: cipher profile names as free
 * strings, a NetworkType enum and the Sni block. Each is bound by Jackson through the constructor.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents network configuration requirements for CPS
 *
 * <pre>
 * {
 *   "mustHaveCiphers": "ak-akamai-default",
 *   "networkType": "standard-worldwide",
 *   "preferredCiphers": "ak-akamai-default",
 *   "sni": {
 *    ..
 *   }
 * }
 * </pre>
 */
public class NetworkConfiguration {
  private final String mustHaveCiphers;
  /**
   * Typed as the NetworkType enum, whose values are standard-worldwide and worldwide; the two
   * cipher fields stay strings and are not checked.
   */
  private final NetworkType networkType;
  private final String preferredCiphers;
  private final Sni sni;

  public NetworkConfiguration(@JsonProperty("mustHaveCiphers") String mustHaveCiphers,
                              @JsonProperty("networkType") NetworkType networkType,
                              @JsonProperty("preferredCiphers") String preferredCiphers,
                              @JsonProperty("sni") Sni sni) {
    this.mustHaveCiphers = mustHaveCiphers;
    this.networkType = networkType;
    this.preferredCiphers = preferredCiphers;
    this.sni = sni;
  }

  public String getMustHaveCiphers() {
    return mustHaveCiphers;
  }

  public NetworkType getNetworkType() {
    return networkType;
  }

  public String getPreferredCiphers() {
    return preferredCiphers;
  }

  /**
   * The annotation pins the output key to sni.
   */
  @JsonProperty("sni")
  public Sni getSni() {
    return sni;
  }
}
