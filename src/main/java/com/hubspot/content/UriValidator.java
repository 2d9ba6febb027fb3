/*
 * Accepts a string only if java.net.URI parses it, its host survives IDN conversion, its scheme is
 * http or https in any case, and it has a host and path; null input is rejected.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableSet;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Set;

public final class UriValidator {

  private static final Set<String> SUPPORTED_SCHEMES = ImmutableSet.of(UriNormalizer.HTTP_SCHEME, UriNormalizer.HTTPS_SCHEME);

  private UriValidator() {}

  public static boolean isValid(String inputURI) {
    if (inputURI == null) {
      return false;
    }

    URI uri;
    try {
      uri = UriNormalizer.normalizeHost(new URI(inputURI));
    } catch (URISyntaxException ex) {
      return false;
    }

    return uri.getScheme() != null
        && SUPPORTED_SCHEMES.contains(uri.getScheme().toLowerCase())
        && uri.getHost() != null
        && uri.getPath() != null;
  }

}
