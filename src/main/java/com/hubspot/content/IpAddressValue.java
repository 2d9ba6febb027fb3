/*
 * Defines an IP address record with optional description and creation time. It adds validation,
 * conversion to `InetAddress`, byte encoding and ordering by the address text.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.net.InetAddresses;

import java.net.InetAddress;
import java.util.Optional;

import javax.validation.constraints.AssertTrue;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface IpAddressValue extends Comparable {
  String getIpAddress();
  Optional<String> getDescription();
  Optional<Long> getCreateDate();

  @JsonIgnore
  @AssertTrue
  default boolean isValidIpAddress() {
    return InetAddresses.isInetAddress(getIpAddress());
  }

  /**
   * Auxiliary, so it is left out of the generated equality, hashing and string form; text that is
   * not an IP literal throws `IllegalArgumentException`.
   */
  @Value.Auxiliary
  default InetAddress toInetAddress() {
    return InetAddresses.forString(getIpAddress());
  }

  @Value.Auxiliary
  default String toEncodedIpAddress() {
    return ByteEncoder.encode(toInetAddress().getAddress(), 4);
  }

  default int compareByIpAddress(IpAddressValue other) {
    return getIpAddress().compareTo(other.getIpAddress());
  }

  /**
   * Any argument that is not an `IpAddressValue` throws `ClassCastException`.
   */
  @Override
  default int compareTo(Object other) {
    return this.compareByIpAddress((IpAddressValue) other);
  }
}
