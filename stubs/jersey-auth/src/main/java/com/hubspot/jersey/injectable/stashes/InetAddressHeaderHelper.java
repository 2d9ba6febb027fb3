// Stand-in for an outside library class that cannot be had: finds the client's address in the
// headers that proxies set. Written from the project's callers.
package com.hubspot.jersey.injectable.stashes;

import com.google.common.net.InetAddresses;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.ws.rs.core.MultivaluedMap;

public final class InetAddressHeaderHelper {
  /**
   * Headers looked at first, in this order; any other header in the map comes after them.
   */
  private static final List<String> PREFERRED_HEADERS = Arrays.asList("True-Client-IP", "X-Forwarded-For", "X-Real-IP");

  private InetAddressHeaderHelper() {}

  /**
   * The first value, across the headers, that is an IP address literal (host names are never
   * resolved). A value may itself be a comma-separated chain, whose first entry is the client.
   */
  public static Optional<InetAddress> fromHeaders(MultivaluedMap<String, String> headers) {
    List<String> names = new ArrayList<String>();
    for (String preferred : PREFERRED_HEADERS) {
      for (String name : headers.keySet()) {
        if (name.equalsIgnoreCase(preferred)) {
          names.add(name);
        }
      }
    }
    for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
      if (!names.contains(entry.getKey())) {
        names.add(entry.getKey());
      }
    }
    for (String name : names) {
      List<String> values = headers.get(name);
      if (values == null) {
        continue;
      }
      for (String value : values) {
        if (value == null) {
          continue;
        }
        for (String part : value.split(",")) {
          Optional<InetAddress> address = parse(part.trim());
          if (address.isPresent()) {
            return address;
          }
        }
      }
    }
    return Optional.empty();
  }

  private static Optional<InetAddress> parse(String candidate) {
    if (candidate.isEmpty()) {
      return Optional.empty();
    }
    if (candidate.startsWith("[") && candidate.endsWith("]")) {
      candidate = candidate.substring(1, candidate.length() - 1);
    }
    if (InetAddresses.isInetAddress(candidate)) {
      return Optional.of(InetAddresses.forString(candidate));
    }
    return Optional.empty();
  }
}
