package com.hubspot.content;

import java.math.BigInteger;
import java.net.InetAddress;

/**
 * Turns an IP address into the key GeoDatabase looks it up by: its bytes read as one unsigned
 * number, so 1.2.3.4 gives 16909060.
 */
public final class GeoAddressConverter {
  private GeoAddressConverter() {
  }

  public static BigInteger convert(InetAddress inetAddress) {
    return new BigInteger(1, inetAddress.getAddress());
  }
}
