package com.hubspot.content;

import com.ning.http.client.filter.FilterContext;
import com.ning.http.client.filter.FilterException;
import com.ning.http.client.filter.RequestFilter;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Refuses requests to link-local, site-local (private) or loopback addresses unless the client's
 * configuration allows that kind of address. Every address the host resolves to is checked.
 */
public class AddressRequestFilter implements RequestFilter {

  private final boolean allowLinkLocal;
  private final boolean allowSiteLocal;
  private final boolean allowLoopback;

  public AddressRequestFilter(boolean allowLinkLocal, boolean allowSiteLocal, boolean allowLoopback) {
    this.allowLinkLocal = allowLinkLocal;
    this.allowSiteLocal = allowSiteLocal;
    this.allowLoopback = allowLoopback;
  }

  @Override
  @SuppressWarnings("rawtypes")
  public FilterContext filter(FilterContext ctx) throws FilterException {
    if (allowLinkLocal && allowSiteLocal && allowLoopback) {
      return ctx;
    }
    String host = ctx.getRequest().getUri().getHost();
    InetAddress[] addresses;
    try {
      addresses = InetAddress.getAllByName(host);
    } catch (UnknownHostException e) {
      // left to the client, which reports the unknown host itself
      return ctx;
    }
    for (InetAddress address : addresses) {
      if (!allowLinkLocal && address.isLinkLocalAddress()) {
        throw new FilterException("Requests to link-local address " + address + " of " + host + " are not allowed");
      }
      if (!allowSiteLocal && address.isSiteLocalAddress()) {
        throw new FilterException("Requests to site-local address " + address + " of " + host + " are not allowed");
      }
      if (!allowLoopback && address.isLoopbackAddress()) {
        throw new FilterException("Requests to loopback address " + address + " of " + host + " are not allowed");
      }
    }
    return ctx;
  }
}
