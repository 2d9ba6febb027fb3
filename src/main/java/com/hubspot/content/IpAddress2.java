/*
 * Wraps an InetAddress that is known to be IPv4 or IPv6, so every instance has a version and a
 * printable address. Strings go through tryParse, which trims whitespace and accepts only literal
 * IP text, not hostnames, before converting. The throwing factories wrap the Optional-returning
 * ones and turn absence into IllegalArgumentException. Jackson reads an instance from a string
 * through fromString and writes it back through toAddressString, so JSON holds the plain address
 * text.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.net.InetAddresses;
import com.google.seventeen.common.base.CharMatcher;
import com.google.seventeen.common.base.Objects;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

/**
 * A wrapper for {@link InetAddress} that removes/disallows null and invalid addresses.
 */
public class IpAddress2 {
  private final InetAddress address;

  public enum IpVersion {
    IPV4,
    IPV6
  }

  private IpAddress2(InetAddress address) {
    this.address = address;
  }

  @JsonCreator
  public static IpAddress2 fromString(String ipAddress) {
    return fromStringOrThrow(ipAddress);
  }

  public static IpAddress2 fromStringOrThrow(String ipAddress) {
    Optional<IpAddress2> parsed = tryParse(ipAddress);
    Preconditions.checkArgument(parsed.isPresent(), String.format("'%s' is not a valid IP address.", ipAddress));
    return parsed.get();
  }

  public static IpAddress2 fromInetAddress(InetAddress address) {
    Optional<IpAddress2> parsed = tryFromInetAddress(address);
    Preconditions.checkArgument(parsed.isPresent(),
        String.format("InetAddress '%s' is not valid as an IpAddress.", address));
    return parsed.get();
  }

  public static Optional<IpAddress2> tryParse(String ipAddress) {
    ipAddress = CharMatcher.WHITESPACE.trimFrom(Preconditions.checkNotNull(ipAddress));
    // Ensure this is not a hostname and contains only valid IP address characters.
    return InetAddresses.isInetAddress(ipAddress)
           ? tryFromInetAddress(InetAddresses.forString(ipAddress))
           : Optional.absent();
  }

  public static Optional<IpAddress2> tryFromInetAddress(InetAddress address) {
    // Other InetAddress subclasses and null both fail this test and give absent.
    if (address instanceof Inet4Address || address instanceof Inet6Address) {
      return Optional.of(new IpAddress2(address));
    } else {
      return Optional.absent();
    }
  }

  public IpVersion getVersion() {
    if (address instanceof Inet4Address) {
      return IpVersion.IPV4;
    } else if (address instanceof Inet6Address) {
      return IpVersion.IPV6;
    } else {
      // Unreachable while construction goes only through tryFromInetAddress, which admits just the
      // two subclasses.
      throw new AssertionError("Unrecognized InetAddress version");
    }
  }

  /**
   * The {@code InetAddress} backing this {@code IpAddress}.
   */
  @JsonIgnore
  public InetAddress getInetAddress() {
    return address;
  }

  @JsonValue
  public String toAddressString() {
    // toAddrString gives the compact form, so IPv6 is written with zero runs collapsed, as in
    // "::1", and parsing then printing may change the caller's text.
    return InetAddresses.toAddrString(address);
  }

  @Override
  public String toString() {
    return toAddressString();
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(address);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj instanceof IpAddress2) {
      IpAddress2 that = (IpAddress2) obj;
      return this.address.equals(that.address);
    } else {
      return false;
    }
  }
}
