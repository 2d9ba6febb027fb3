/*
 * Copies the raw components of a URI into mutable fields, lets callers replace them through
 * chained with-methods, and reassembles them as plain text without any encoding. Because the raw
 * forms are copied, existing percent-escapes survive a round trip unchanged. Each with-method
 * mutates this same instance and returns it.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.net.URI;

/** Uri builder that won't encode query parameters. */
public class UriBuilder3 {
  private String scheme;
  private String userInfo;
  private String host;
  private int port;
  private String path;
  private String query;
  private String fragment;

  /**
   * The source URI needs a scheme, because build starts with new StringBuilder(scheme), which
   * throws NullPointerException for null.
   */
  private UriBuilder3(final URI uri) {
    scheme = uri.getScheme();
    userInfo = uri.getUserInfo();
    host = uri.getHost();
    // URI reports -1 when there is no port, which build treats as absent.
    port = uri.getPort();
    path = uri.getRawPath();
    query = uri.getRawQuery();
    fragment = uri.getRawFragment();
  }

  public static UriBuilder3 of(final URI uri) {
    return new UriBuilder3(uri);
  }

  public UriBuilder3 withScheme(final String scheme) {
    this.scheme = Preconditions.checkNotNull(scheme);
    return this;
  }

  public UriBuilder3 withUserInfo(final String userInfo) {
    this.userInfo = userInfo;
    return this;
  }

  public UriBuilder3 withHost(final String host) {
    this.host = Preconditions.checkNotNull(host);
    return this;
  }

  public UriBuilder3 withPort(final int port) {
    this.port = port;
    return this;
  }

  public UriBuilder3 withPath(final String path) {
    this.path = path;
    return this;
  }

  public UriBuilder3 withQuery(final String query) {
    this.query = query;
    return this;
  }

  public UriBuilder3 withFragment(final String fragment) {
    this.fragment = fragment;
    return this;
  }

  public URI build() throws IllegalArgumentException {
    final StringBuilder sb = new StringBuilder(scheme);

    sb.append("://");

    if (!Strings.isNullOrEmpty(userInfo)) {
      sb.append(userInfo);
      sb.append('@');
    }

    sb.append(host);

    if (port >= 0) {
      sb.append(':');
      sb.append(port);
    }

    if (!Strings.isNullOrEmpty(path)) {
      // A path without a leading slash gets one, so "a/b" is written as "/a/b".
      if (path.charAt(0) != '/') sb.append('/');
      sb.append(path);
    }

    if (!Strings.isNullOrEmpty(query)) {
      sb.append('?');
      sb.append(query);
    }

    if (!Strings.isNullOrEmpty(fragment)) {
      sb.append('#');
      sb.append(fragment);
    }

    // Since nothing is encoded, a query set to "x=a b" makes URI.create throw
    // IllegalArgumentException for the space.
    return URI.create(sb.toString());
  }
}
