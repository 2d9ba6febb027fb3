/*
 * Defines an account's IP address lookup record, from which the immutable `IpAddressLookup` is
 * generated.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.net.InetAddresses;

import java.util.Optional;

import javax.validation.constraints.AssertTrue;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface IpAddressLookupValue {
  Optional<Long> getId();
  Long getAccountId();
  String getIpAddress();

  /**
   * Left out of JSON but checked by bean validation; it rejects host names and any text that is
   * not an IPv4 or IPv6 literal.
   */
  @JsonIgnore
  @AssertTrue
  default boolean isValidIpAddress() {
    return InetAddresses.isInetAddress(getIpAddress());
  }
}
