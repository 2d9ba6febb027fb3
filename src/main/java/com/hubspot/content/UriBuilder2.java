/*
 * Copies a URI's parts into mutable fields, lets callers replace any of them through chained
 * setters, then writes them back out as text and parses it with URI.create. Scheme and host
 * setters reject null; the other setters accept null, which build treats like an empty value and
 * leaves out together with its separator.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.net.URI;

/**
 * A simple URI builder utility. Takes a source URI and allows copying its value, then
 * overriding its components.
 */
public class UriBuilder2 {

  private String scheme;
  private String userInfo;
  private String host;
  /**
   * Holds -1 when the source has no port, as URI.getPort reports; build writes the port only when
   * it is zero or more.
   */
  private int port;
  private String path;
  private String query;
  private String fragment;

  /**
   * Raw user info, path, query and fragment keep their encoding, so build can append them as they
   * are.
   */
  private UriBuilder2(URI source) {
    this.scheme = source.getScheme();
    this.userInfo = source.getRawUserInfo();
    this.host = source.getHost();
    this.port = source.getPort();
    this.path = source.getRawPath();
    this.query = source.getRawQuery();
    this.fragment = source.getRawFragment();
  }

  public static UriBuilder2 of(URI source) {
    return new UriBuilder2(source);
  }

  public UriBuilder2 setScheme(String s) {
    this.scheme = Preconditions.checkNotNull(s);
    return this;
  }

  public UriBuilder2 setUserInfo(String u) {
    this.userInfo = u;
    return this;
  }

  public UriBuilder2 setHost(String h) {
    this.host = Preconditions.checkNotNull(h);
    return this;
  }

  public UriBuilder2 setPort(int p) {
    this.port = p;
    return this;
  }

  public UriBuilder2 setPath(String p) {
    this.path = p;
    return this;
  }

  public UriBuilder2 setQuery(String q) {
    this.query = q;
    return this;
  }

  public UriBuilder2 setFragment(String f) {
    this.fragment = f;
    return this;
  }

  public URI build() throws IllegalArgumentException {
    final StringBuilder value = new StringBuilder(scheme);
    value.append("://");

    // A null or empty user info also drops the "@" separator.
    if (!Strings.isNullOrEmpty(userInfo)) {
      value.append(userInfo);
      value.append('@');
    }

    value.append(host);

    if (port >= 0) {
      value.append(':');
      value.append(port);
    }

    if (!Strings.isNullOrEmpty(path)) {
      // A path without a leading slash gets one, so "a/b" is written as "/a/b" after the host and
      // port.
      if (path.charAt(0) != '/') {
        value.append('/');
      }
      value.append(path);
    }

    if (!Strings.isNullOrEmpty(query)) {
      value.append('?');
      value.append(query);
    }

    if (!Strings.isNullOrEmpty(fragment)) {
      value.append('#');
      value.append(fragment);
    }

    // URI.create throws IllegalArgumentException when the text is not a valid URI, for example
    // when a setter was given unencoded characters such as a space.
    return URI.create(value.toString());
  }
}
