/*
 * Resolves host names through the system resolver and fails the whole lookup with
 * IllegalArgumentException when any returned address falls in a category the constructor flags
 * disallow: link-local, site-local, or loopback together with the wildcard address. Only when
 * every address passes is the resolved array returned as is.
 */
package com.hubspot.content;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.http.conn.DnsResolver;
import org.apache.http.impl.conn.SystemDefaultDnsResolver;

public class AddressFilteringDnsResolver implements DnsResolver {

  private final boolean allowLinkLocal;
  private final boolean allowSiteLocal;
  private final boolean allowLoopback;

  public AddressFilteringDnsResolver(boolean allowLinkLocal, boolean allowSiteLocal, boolean allowLoopback) {
    this.allowLinkLocal = allowLinkLocal;
    this.allowSiteLocal = allowSiteLocal;
    this.allowLoopback = allowLoopback;
  }

  @Override
  public InetAddress[] resolve(String host) throws UnknownHostException {
    InetAddress[] addresses = SystemDefaultDnsResolver.INSTANCE.resolve(host);

    // One disallowed address is enough to fail the lookup, even if the others would pass.
    for (InetAddress address : addresses) {
      if (!allowLinkLocal && address.isLinkLocalAddress()) {
        throw new IllegalArgumentException("Illegal host: " + host);
      }
      if (!allowSiteLocal && address.isSiteLocalAddress()) {
        throw new IllegalArgumentException("Illegal host: " + host);
      }
      if (!allowLoopback && (address.isLoopbackAddress() || address.isAnyLocalAddress())) {
        throw new IllegalArgumentException("Illegal host: " + host);
      }
    }

    return addresses;
  }

}
