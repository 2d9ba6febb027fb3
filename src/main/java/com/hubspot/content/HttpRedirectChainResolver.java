/*
 * Follows HTTP redirects one hop at a time with a client that does not follow them itself,
 * collecting the X-HS-Mapping-Id of each 3xx response in order. followRedirects checks the start
 * URL, then followRedirectStep recurses on the Location header. The chain stops at a non-3xx
 * response, a missing Location, or a fetch or URI error, and it throws only when there are too
 * many hops.
 */
package com.hubspot.content;

import com.hubspot.content.model.utils.URIHelpers;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Resolves redirect chains with a client that does not follow redirects itself.
 */
@Singleton
public class HttpRedirectChainResolver implements RedirectChainResolver {

  private final HttpClient2 noRedirectClient;
  /**
   * Depth starts at 0 and is checked at each 3xx before the next hop is followed. So the 21st
   * redirect response in a row, at depth 20, throws.
   */
  private static final int MAX_REDIRECTS = 20;

  @Inject
  public HttpRedirectChainResolver(
      @Named("contentrenderingclient.public.no.redirects.http.client") HttpClient2 noRedirectClient) {
    this.noRedirectClient = noRedirectClient;
  }

  @Override
  public List<Long> followRedirects(String startUrl) throws URISyntaxException, RedirectLoopException {
    List<Long> redirectChain = new ArrayList<>();
    // Only a bad start URL reaches the caller; the same error on later hops is caught and ends the
    // chain quietly.
    URIHelpers.toSafeUri(startUrl); // Will throw an exception if startUrl isn't valid.
    followRedirectStep(startUrl, redirectChain, 0);
    return redirectChain;
  }

  private void followRedirectStep(String url, List<Long> redirectChain, int depth) throws RedirectLoopException {
    try {
      HttpResponse2 response = fetchUrl(url);

      if (response.getStatusCode() >= 300 && response.getStatusCode() < 400) {
        String mappingId = response.getHeader("X-HS-Mapping-Id");
        if (mappingId != null && mappingId.length() > 0) {
          // Long.valueOf throws NumberFormatException on a non-numeric header; the catch below
          // does not cover it, so it propagates to the caller.
          redirectChain.add(Long.valueOf(mappingId));
        }
        // The current hop's id is added before this check, so the exception's chain includes it.
        if (depth >= MAX_REDIRECTS) {
          throw new RedirectLoopException(redirectChain);
        }
        String newUrl = response.getHeader("Location");
        if (newUrl == null) {
          // A 3xx response without a Location header ends the chain normally.
          return;
        }
        // Only paths starting with a slash are expanded; any other Location is passed on
        // unchanged.
        if (newUrl.startsWith("/")) {
          // Expand relative URL.
          Pattern base = Pattern.compile("^(https?://[^/#?]+)");
          Matcher m = base.matcher(url);
          if (m.find()) {
            newUrl = m.group(0) + newUrl;
          } else  {
            // Thrown inside the try, so it is caught below and just ends the chain.
            throw new URISyntaxException(newUrl, "Not a valid redirect destination from " + url, 0);
          }
        }
        followRedirectStep(newUrl, redirectChain, depth + 1);
      }
    } catch (URISyntaxException | IOException e) {
      // {@link URIHelpers#toSafeUri} throws to indicate invalid URI, stop following redirects.
      // A standard IOException means we couldn't fetch the page.
    }
  }

  private HttpResponse2 fetchUrl(String startUrl) throws URISyntaxException, IOException {
    URI uri = URIHelpers.toSafeUri(startUrl);
    HttpRequest2 httpRequest = HttpRequest2.newBuilder().setUrl(uri.toString()).build();
    return noRedirectClient.execute(httpRequest);
  }
}
