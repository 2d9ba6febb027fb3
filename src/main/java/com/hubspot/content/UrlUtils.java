/*
 * Static helpers for URL query strings. They append encoded parameters before any fragment and
 * remove a fixed set of tracking parameters by reparsing and rebuilding the query. They also split
 * a URL into path and query, test parameter names against a list or pattern, parse parameters with
 * HttpClient, and build an http or https base URL for a content domain.
 */
package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class UrlUtils {

  private static final String UTF8 = "UTF-8";
  private static final Set<String> TRACKING_PARAM_NAMES = Sets.newHashSet(
      "_hse", "_hsh", "_hsmi", "_hsenc");

  public static String appendParams(final String url, final List<? extends RequestHeader> params) {
    // A null or empty url throws IllegalArgumentException.
    Preconditions.checkArgument(!Strings.isNullOrEmpty(url));

    boolean hasQueryParams = url.contains("?");

    int urlEndIndex = url.lastIndexOf('#') > url.indexOf('?') ? url.lastIndexOf('#') : url.length();
    final StringBuilder builder = new StringBuilder(url.substring(0, urlEndIndex));

    for (RequestHeader param : params) {
      final String name;
      final String value;
      try {
        // URLEncoder applies form encoding, so a space becomes "+".
        name = URLEncoder.encode(param.getName(), UTF8);
        value = URLEncoder.encode(param.getValue(), UTF8);
      } catch (UnsupportedEncodingException e) {
        throw new RuntimeException(e);
      }

      if (!hasQueryParams) {
        hasQueryParams = true;
        builder.append("?");
      } else {
        builder.append("&");
      }

      builder.append(name);
      builder.append("=");
      builder.append(value);
    }

    if (urlEndIndex < url.length()) {
      builder.append(url.substring(urlEndIndex, url.length()));
    }

    return builder.toString();
  }

  /** Strips the tracking params from the url's query. */
  public static String stripTrackingParams(final String url) {

    // A fragment is looked for only after the '?'; without a '?' the url is returned unchanged
    // below.
    final int queryStart = url.indexOf('?');
    final int fragmentStart = queryStart < 0 ? -1 : url.indexOf('#', queryStart);
    final String fragment = fragmentStart < 0 ? "" : url.substring(fragmentStart);
    final String[] parts = splitUrl(fragmentStart < 0 ? url : url.substring(0, fragmentStart)); // 0 is path, 1 is query part; neither include '?'

    // A URL with no query or an empty query is returned exactly as given.
    if (parts == null || parts.length <= 1 || Strings.isNullOrEmpty(parts[1])) return url;

    // A multi-value map, so every value of a repeated name is kept.
    final Map<String, List<String>> urlParamsMap =
        UrlUtils2.parseMultiValueQueryParams(parts[1]);

    // Removal is by exact, case-sensitive name.
    for (String trackingParamName : TRACKING_PARAM_NAMES) {
      urlParamsMap.remove(trackingParamName);
    }

    // rebuild
    final List<RequestHeader> params = Lists.newArrayList();
    for (Map.Entry<String, List<String>> entry : urlParamsMap.entrySet()) {
      for (String value : entry.getValue()) {
        params.add(new RequestHeader(entry.getKey(), value));
      }
    }
    return appendParams(parts[0], params) + fragment;
  }

  /** Splits a URL into its path and query parts (exclusive '?'). Query is null if question mark is missing
   */
  public static String[] splitUrl(final String url) {
    // "a" and "a?" both give {"a", null}, while "a?b" gives {"a", "b"}.
    final int queryStart = url.indexOf('?');
    if (queryStart < 0) {
      return new String[] {url, null};
    }

    final String path = url.substring(0, queryStart);
    if (queryStart + 1 >= url.length()) {
      return new String[] {path, null};
    }

    final String query = url.substring(queryStart + 1);
    return new String[] {path, query};
  }


  public static boolean hasExcludedParam(
      final String url, List<String> excludedParamNames) {
    final String[] splitUrl = UrlUtils2.getHostAndQuery(url);
    // A URL the host/query split cannot handle throws IllegalArgumentException, unlike
    // hasParamMatching.
    Preconditions.checkArgument(
        splitUrl != null,
        "Could not handle url: " + url + " with excluded names: " + excludedParamNames);

    if (splitUrl[1] == null) {
      return false;
    }

    Map<String, String> params = UrlUtils2.parseQueryParams(splitUrl[1]);

    for (String name : params.keySet()) {
      for (String excludedName : excludedParamNames) {
        // Names are compared without regard to case.
        if (name.equalsIgnoreCase(excludedName)) {
          return true;
        }
      }
    }

    return false;
  }

  public static boolean hasParamMatching(final String url, final Pattern pattern) {
    final String[] splitUrl = UrlUtils2.getHostAndQuery(url);
    if (splitUrl == null) {
      return false;
    }

    if (splitUrl[1] == null) {
      return false;
    }

    Map<String, String> params = UrlUtils2.parseQueryParams(splitUrl[1]);

    for (String name : params.keySet()) {
      // find() lets the pattern match anywhere within a parameter name.
      if (pattern.matcher(name).find()) {
        return true;
      }
    }

    return false;
  }

  public static List<RequestHeader> parseParams(final String url) {

    try {
      // A malformed URI is rethrown as an unchecked RuntimeException; values are decoded as UTF-8.
      final List<NameValuePair> nameValuePairs = URLEncodedUtils.parse(new URI(url), UTF8);

      final List<RequestHeader> results = Lists.newArrayListWithExpectedSize(nameValuePairs.size());
      for (NameValuePair pair : nameValuePairs) {
        results.add(new RequestHeader(pair.getName(), pair.getValue()));
      }

      return results;
    } catch (URISyntaxException e) {
      throw new RuntimeException(e);
    }
  }

  public static String buildBaseUrl(final ContentDomain contentDomain, final boolean pixelSslEnabled) {
    // A domain containing "://" throws IllegalStateException.
    Preconditions.checkState(
        !contentDomain.getDomain().contains("://"),
        "the domain should not contain a protocol, was %s",
        contentDomain.getDomain());
    if (pixelSslEnabled && contentDomain.isSslOnly()) {
      return "https://" + contentDomain.getDomain();
    } else {
      return "http://" + contentDomain.getDomain();
    }
  }

}
