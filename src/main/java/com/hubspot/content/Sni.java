package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Represents a list of subject alternative names for an SSL cert
 *
 * <pre>
 * {
 *   "dnsNames": [
 *     "foo.com",
 *     "bar.com",
 *     "baz.com"
 *    ],
 *    "cloneDnsNames": false
 *  }
 * </pre>
 */
public class Sni {
  private final List<String> dnsNames;
  private final boolean cloneDnsNames;

  /**
   * Since cloneDnsNames is primitive, a missing key reads as false. A missing dnsNames key leaves
   * the list null.
   */
  public Sni(@JsonProperty("dnsNames") List<String> dnsNames, @JsonProperty("cloneDnsNames") boolean cloneDnsNames) {
    this.dnsNames = dnsNames;
    this.cloneDnsNames = cloneDnsNames;
  }

  public List<String> getDnsNames() {
    return dnsNames;
  }

  public boolean isCloneDnsNames() {
    return cloneDnsNames;
  }
}
