package com.hubspot.content;

import com.ning.http.client.filter.FilterContext;
import com.ning.http.client.filter.FilterException;
import com.ning.http.client.filter.RequestFilter;

import java.net.UnknownHostException;

/**
 * Refuses requests to link-local, site-local (private) or loopback addresses unless the client's
 * configuration allows that kind of address. Every address the host resolves to is checked, by
 * AddressFilteringDnsResolver.
 */
public class AddressRequestFilter implements RequestFilter {

  private final boolean allowAll;
  private final AddressFilteringDnsResolver resolver;

  public AddressRequestFilter(boolean allowLinkLocal, boolean allowSiteLocal, boolean allowLoopback) {
    this.allowAll = allowLinkLocal && allowSiteLocal && allowLoopback;
    this.resolver = new AddressFilteringDnsResolver(allowLinkLocal, allowSiteLocal, allowLoopback);
  }

  @Override
  @SuppressWarnings("rawtypes")
  public FilterContext filter(FilterContext ctx) throws FilterException {
    if (allowAll) {
      return ctx;
    }
    try {
      resolver.resolve(ctx.getRequest().getUri().getHost());
    } catch (UnknownHostException e) {
      // left to the client, which reports the unknown host itself
    } catch (IllegalArgumentException e) {
      throw new FilterException(e.getMessage());
    }
    return ctx;
  }
}
