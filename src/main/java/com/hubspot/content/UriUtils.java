/*
 * Holds a single static helper that parses a string into a URI through UriParser; the private
 * constructor prevents instances.
 */
package com.hubspot.content;

import java.net.URI;
import java.net.URISyntaxException;

public final class UriUtils {

  public static final URI toUri(final String in) throws URISyntaxException {
    return UriParser.parse(in);
  }

  private UriUtils() {
    throw new AssertionError();
  }
}
