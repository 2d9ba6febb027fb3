/*
 * Percent-escapes paths and whole URIs with PercentEscaper, then restores any %XX sequences that
 * the escaping doubled. toSafeUri also adds an http scheme when none is given and requires a host.
 * The remaining helpers wrap a query-parameter builder and UTF-8 form encoding and decoding, and
 * each "Safe" variant returns its input unchanged on failure.
 */
package com.hubspot.content.model.utils;

import com.google.common.base.Throwables;
import com.google.seventeen.common.escape.Escaper;
import com.google.seventeen.common.net.PercentEscaper;
import com.hubspot.content.UrlBuilder2;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class URIHelpers {
  private static final String SAFE_PATH_CHARS = "-._~!$'()*,;&=+@:/";
  /**
   * The false argument makes spaces encode as %20 rather than '+'.
   */
  private static final Escaper PATH_ESCAPER = new PercentEscaper(SAFE_PATH_CHARS, false);

  private static final String SAFE_URI_CHARS = "-._~!$'()*,;&=+@:/?#";
  private static final Escaper URI_ESCAPER = new PercentEscaper(SAFE_URI_CHARS, false);
  /**
   * Matches an escaped '%' followed by two hex digits, which is the mark of an already-encoded
   * sequence that was escaped again.
   */
  private static Pattern ENCODED_PERCENT_PATTERN = Pattern.compile("%25([A-Fa-f0-9]{2})");

  public static String encodePath(String path) {
    // The '%' character is not in the safe set, so an existing "%20" escapes to "%2520", and
    // decodeDoubleEncoded turns it back into "%20".
    String escaped = PATH_ESCAPER.escape(path);
    return decodeDoubleEncoded(escaped);
  }

  public static URI toSafeUri(String str) throws URISyntaxException {
    String escaped = URI_ESCAPER.escape(str);
    escaped = decodeDoubleEncoded(escaped);
    URI uri = new URI(escaped);

    if (uri.getScheme() == null) {
      return toSafeUri("http://" + uri.toString());
    }
    // A URI that has a scheme but no host, such as "mailto:x", is rejected.
    if (uri.getHost() == null) {
      throw new URISyntaxException(str, "No host provided");
    }
    return uri;
  }

  private static String decodeDoubleEncoded(String path) {
    Matcher matcher = ENCODED_PERCENT_PATTERN.matcher(path);

    if (matcher.find()) {
      // The find call only checks for a match, and replaceAll then rewrites every occurrence.
      return matcher.replaceAll("%$1");
    } else {
      return path;
    }
  }

  public static String setQueryParam(String url, String paramName, String paramVal)
    throws URISyntaxException {
    try {
      UrlBuilder2 builder = UrlBuilder2.fromUriString(url);
      builder.replaceQueryParam(paramName, paramVal);
      return builder.build().toString();
    } catch (IllegalArgumentException e) {
      throw new URISyntaxException(url, e.getMessage());
    }
  }

  public static String setQueryParamSafe(String url, String paramName, String paramVal) {
    try {
      return setQueryParam(url, paramName, paramVal);
    } catch (Exception e) {
      // fall back to the original url
    }
    return url;
  }

  public static String urlEncode(String url) {
    // Null, empty and whitespace-only input is returned as it is.
    if (StringUtils.isBlank(url)) {
      return url;
    }
    try {
      // This is form encoding, so spaces become '+' and '/' and ':' are escaped, unlike in
      // encodePath.
      return URLEncoder.encode(url, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw Throwables.propagate(e);
    }
  }

  public static String urlDecode(String url) {
    if (StringUtils.isBlank(url)) {
      return url;
    }
    try {
      return URLDecoder.decode(url, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw Throwables.propagate(e);
    }
  }

  /**
   * A malformed escape such as "%zz" makes URLDecoder throw, and in that case the input comes back
   * undecoded.
   */
  public static String urlDecodeSafe(String url) {
    try {
      return urlDecode(url);
    } catch (Exception ignore) {
      // intentionally blank
    }
    return url;
  }

  private final static Pattern SCHEME_PATTERN = Pattern.compile("^https?:");

  public static String stripScheme(String url) {
    return SCHEME_PATTERN.matcher(url).replaceFirst("");
  }
}
