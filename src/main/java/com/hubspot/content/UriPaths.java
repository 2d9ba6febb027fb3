/*
 * Produces UTF-8 byte forms of a URI's path for signing and comparison. The variants differ in
 * whether the path is normalized, prefixed with a slash, or made to end with or without a slash.
 * Each one parses the URI through URIBuilder, and a syntax error comes out as an unchecked
 * exception.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.utils.URIBuilder;

public class UriPaths {

  public static byte[] rawPathBytes(String uri) {
    // URI.getPath returns the decoded path, so "%20" shows up in these bytes as a space.
    return toURI(uri).getPath().getBytes(StandardCharsets.UTF_8);
  }

  public static byte[] trailingSlashPathBytes(String uri) {
    return ensureTrailingSlash(toURI(uri).getPath()).getBytes(StandardCharsets.UTF_8);
  }

  public static byte[] noTrailingSlashPathBytes(String uri) {
    return stripTrailingSlash(toURI(uri).getPath()).getBytes(StandardCharsets.UTF_8);
  }

  public static byte[] normalizedTrailingSlashBytes(String uri) {
    return ensureTrailingSlash(toURI(uri).normalize().getPath()).getBytes(StandardCharsets.UTF_8);
  }

  public static byte[] normalizedNoTrailingSlashBytes(String uri) {
    return stripTrailingSlash(toURI(uri).normalize().getPath()).getBytes(StandardCharsets.UTF_8);
  }

  public static byte[] rootedTrailingSlashBytes(String uri) {
    return ensureTrailingSlash(prependSlash(toURI(uri).getPath())).getBytes(StandardCharsets.UTF_8);
  }

  public static byte[] rootedNoTrailingSlashBytes(String uri) {
    return stripTrailingSlash(prependSlash(toURI(uri).getPath())).getBytes(StandardCharsets.UTF_8);
  }

  private static String prependSlash(String path) {
    // A relative path "a/b" becomes "/a/b".
    return "/" + path;
  }

  private static String ensureTrailingSlash(String path) {
    if (!path.endsWith("/")) {
      path += "/";
    }
    return path;
  }

  private static String stripTrailingSlash(String path) {
    if (path.endsWith("/")) {
      // Removes at most one slash: "/a//" becomes "/a/", and "/" becomes an empty path.
      path = path.substring(0, path.length() - 1);
    }
    return path;
  }

  private static URI toURI(String uri) {
    try {
      return new URIBuilder(uri).build();
    } catch (URISyntaxException e) {
      throw Throwables.propagate(e);
    }
  }
}
