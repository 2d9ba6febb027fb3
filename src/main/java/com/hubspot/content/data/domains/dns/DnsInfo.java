/*
 * Holds the outcome of one DNS lookup as two immutable lists, the CNAME chain and the IP
 * addresses, built by DnsLookupService and read by ApexResolver and DomainResolutionValidator;
 * toString prints both fields by reflection for logging.
 */
package com.hubspot.content.data.domains.dns;

import com.google.seventeen.common.collect.ImmutableList;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class DnsInfo {

  private final ImmutableList<String> cnameChain;
  private final ImmutableList<String> ipAddresses;

  public DnsInfo(List<String> cnameChain, List<String> ipAddresses) {
    this.cnameChain = ImmutableList.copyOf(cnameChain);
    this.ipAddresses = ImmutableList.copyOf(ipAddresses);
  }

  public ImmutableList<String> getCnameChain() {
    return cnameChain;
  }

  public ImmutableList<String> getIpAddresses() {
    return ipAddresses;
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }
}
