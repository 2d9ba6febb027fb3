/*
 * Puts an http or https URI into canonical form: normalize2 rejects what UriValidator refuses,
 * then applies normalizeHost (shared with the validator), java.net.URI normalization, removal of
 * leading "/.." segments and of a default port, and builds the result with UrlBuilder2.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;

import java.net.IDN;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

/**
 * Normalizes http and https URIs: lower-cased ASCII host, normalized path
 * without leading "/.." segments, and no explicit default port.
 */
public final class UriNormalizer {

  public static final String HTTP_SCHEME = "http";
  public static final String HTTPS_SCHEME = "https";
  private static final int HTTP_PORT = 80;
  private static final int HTTPS_PORT = 443;
  /**
   * Matches leading "/.." segments plus the next slash or end; "/../../a" becomes "/a", and an
   * empty path becomes "/".
   */
  private static final Pattern LEADING_DOTDOT_PATTERN = Pattern.compile("^(?:/\\.\\.)*(?:/|$)");

  private UriNormalizer() {}

  public static URI normalize2(final URI uri) {
    // Throws IllegalArgumentException for input the validator rejects.
    Preconditions.checkArgument(UriValidator.isValid(uri.toString()));
    URI normalized;
    try {
      // Reparsing the ASCII string makes each component reflect the escaped form.
      normalized = new URI(normalizeHost(uri).normalize().toASCIIString());
    } catch (URISyntaxException e) {
      throw Throwables.propagate(e);
    }
    UrlBuilder2 builder = UrlBuilder2.fromUri(normalized);

    String cleanPath = LEADING_DOTDOT_PATTERN.matcher(normalized.getPath()).replaceFirst("/");
    if (!cleanPath.equals(normalized.getPath())) {
      builder.replacePath(cleanPath);
    }

    // Drops 80 for http and 443 for https; -1 means no port in java.net.URI.
    if (hasDefaultPort(normalized)) {
      builder.port(-1);
    }

    return builder.build();
  }

  public static boolean isHttp(final URI uri) {
    return HTTP_SCHEME.equalsIgnoreCase(uri.getScheme());
  }

  public static boolean isHttps(final URI uri) {
    return HTTPS_SCHEME.equalsIgnoreCase(uri.getScheme());
  }

  private static boolean hasDefaultPort(final URI uri) {
    return (isHttps(uri) && uri.getPort() == HTTPS_PORT) ||
        (isHttp(uri) && uri.getPort() == HTTP_PORT);
  }

  protected static URI normalizeHost(final URI uri)
      throws URISyntaxException {
    String rawAuthority = uri.getRawAuthority();
    if (rawAuthority == null) {
      return uri;
    }

    // keep any user info before '@' untouched, only the host part is converted
    final int idx = rawAuthority.indexOf('@') + 1;
    String rawHost = rawAuthority.substring(idx);
    try {
      rawHost = IDN.toASCII(rawHost).toLowerCase();
    } catch (IllegalArgumentException e) {
      // Reporting IDN rejection as a syntax error makes UriValidator.isValid return false.
      throw new URISyntaxException(uri.toString(), e.getMessage());
    }

    final String newAuthority = rawAuthority.substring(0, idx) + rawHost;

    // An unchanged authority returns the original instance without reparsing.
    if (!newAuthority.equals(rawAuthority)) {
      return new URI((uri.getScheme() != null ? uri.getScheme() + ":" : "") + "//" + newAuthority
          + (uri.getRawPath() != null ? uri.getRawPath() : "")
          + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "")
          + (uri.getRawFragment() != null ? "#" + uri.getRawFragment() : ""));
    }

    return uri;
  }
}
