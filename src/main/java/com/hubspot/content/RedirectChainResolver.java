package com.hubspot.content;

import com.google.inject.ImplementedBy;

import java.net.URISyntaxException;
import java.util.List;

/**
 * Guice binds this to HttpRedirectChainResolver by default. Ids come in the order the redirects
 * were met; hops without a mapping id add nothing.
 */
@ImplementedBy(HttpRedirectChainResolver.class)
public interface RedirectChainResolver {

  /**
   * Follow a chain of redirects, throwing an error when there are too many redirects. Also will stop following
   * redirects (without throwing an error) if a URL is invalid, or there is an error fetching the URL.
   *
   * @param url The URL to start resolving from.
   * @return The list of redirect mapping ids encountered while following the URL.
   */
  List<Long> followRedirects(String url) throws URISyntaxException, RedirectLoopException;

}
