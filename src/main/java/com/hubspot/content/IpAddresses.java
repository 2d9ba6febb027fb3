/*
 * Static helpers that move IP addresses between raw bytes, InetAddress, OutgoingIpAddress and
 * printable text; byte arrays must be 4 bytes for IPv4 or 16 for IPv6.
 */
package com.hubspot.content;

import com.google.common.net.InetAddresses;
import com.google.protobuf.ByteString;
import com.hubspot.content.BounceTypes.OutgoingIpAddress;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Base64;

public final class IpAddresses {
  private IpAddresses() {
  }

  public static InetAddress toInetAddress(OutgoingIpAddress address) {
    try {
      return InetAddress.getByAddress(address.getAddress().toByteArray());
    } catch (UnknownHostException e) {
      // getByAddress fails only on a byte array of illegal length, which is rethrown here as an
      // unchecked exception.
      throw new RuntimeException(e);
    }
  }

  public static OutgoingIpAddress toProto(InetAddress address) {
    return OutgoingIpAddress.newBuilder()
        .setAddress(ByteString.copyFrom(address.getAddress()))
        .build();
  }

  public static String toIpString(byte[] address) {
    try {
      return InetAddress.getByAddress(address).getHostAddress();
    } catch (UnknownHostException exception) {
      // The bad bytes are shown in Base64 because they do not form a printable address.
      throw new ErrorEntityException("Invalid ip address bytes: "
              + Base64.getEncoder().encodeToString(address));
    }
  }

  public static byte[] toIpBytes(String address) {
    return InetAddresses.forString(address).getAddress();
  }
}
