/*
 * Static helpers that turn URL strings into comparable forms and pull pieces out of them.
 * simplifyUrl and normalizeUrl both go through normalizePath, which folds index pages and a
 * trailing slash; normalizeUrl also runs the query through filterQueryParams to drop the fixed
 * tracking keys and any caller-given ones. Query parsing decodes with decode, which cuts off a
 * broken trailing escape and otherwise gives null. The URI helpers default a missing scheme to
 * http and require a host. simplifyUrl, normalizeUrl, extractHost and getHostAndQuery return null
 * on a malformed URL, while getDomain and toURI throw IllegalArgumentException.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Pattern;

public class UrlUtils2 {

  public static final String ISO_8859_1 = "ISO-8859-1";
  public static final String UTF_8 = "UTF-8";

  public static final String QUERY_SEPARATOR = "?";
  public static final String PARAM_SEPARATOR = "&";
  public static final String KEY_VALUE_SEPARATOR = "=";

  public static final Pattern BID_PATH_PATTERN = Pattern.compile("\\/bid\\/\\d+\\/");

  /**
   * Keys match only exactly as written in the query, undecoded and case-sensitive, so
   * "RewriteStatus" and "rewritestatus" are separate entries.
   */
  private static final Set<String> TRACKING_PARAMS = ImmutableSet.of("source", "utm_source", "utm_medium", "utm_campaign", "guid", "gclid", "utm_content", "RewriteStatus", "rewritestatus", "utm_term", "hsCtaTracking", "q", "submissionGuid", "_hse", "_hsh", "_hsmi", "_hsPrivacyTest", "_hsenc", "__hstc", "__hssc", "__hsfp");
  private static final Collection<String> NO_IGNORED_PARAMS = ImmutableSet.of();

  /**
   * Matches a path ending in index.htm, index.html, index.php, default.asp or default.aspx, in any
   * case.
   */
  private static final Pattern INDEX_PAGE_PATTERN = Pattern.compile("/(?:index\\.(?:html?|php)|default\\.aspx?)$", Pattern.CASE_INSENSITIVE);

  private static final Pattern GOOGLE_URL_PATTERN = Pattern.compile("https?://(www\\.)?google\\.(com?\\.)?[a-zA-Z]{2,3}/ig", Pattern.CASE_INSENSITIVE);

  public static String simplifyUrl(String urlString) {
    URL url;
    try {
      url = new URL(urlString.toLowerCase());
    } catch (Exception e) {
      return null;
    }

    String protocol = url.getProtocol();
    String host = url.getHost();
    int port = url.getPort();
    String path = url.getPath();

    String normalizedPath = normalizePath(path);

    StringBuilder sb = new StringBuilder(urlString.length());

    sb.append(protocol);
    sb.append("://");

    sb.append(host);

    // Only port 80 is dropped, whatever the scheme, so an explicit :443 stays.
    if (port != -1 && port != 80) {
      sb.append(":");
      sb.append(port);
    }

    sb.append(normalizedPath);

    String normalizedUrl = sb.toString();
    if (normalizedUrl.length() > 250) {
      normalizedUrl = normalizedUrl.substring(0, 250);
    }

    return normalizedUrl;
  }

  public static String normalizeUrl(String urlStr) {
    return normalizeUrl(urlStr, NO_IGNORED_PARAMS);
  }

  public static String normalizeUrl(String urlStr, Collection<String> ignoredParams) {
    URL url;
    try {
      url = new URL(urlStr);
    } catch (Exception e) {
      return null;
    }

    String protocol = url.getProtocol();
    String host = url.getHost().toLowerCase();
    int port = url.getPort();
    String path = url.getPath().toLowerCase();
    String queryStr = url.getQuery();

    String normalizedPath = normalizePath(path);
    String normalizedQueryStr = filterQueryParams(queryStr, ignoredParams);

    StringBuilder sb = new StringBuilder(urlStr.length());

    sb.append(protocol);
    sb.append("://");

    sb.append(host);

    if (port != -1 && port != 80) {
      sb.append(":");
      sb.append(port);
    }

    sb.append(normalizedPath);

    // An empty filtered query adds no '?', so a URL whose params were all removed ends at its
    // path.
    if (isNotBlank(normalizedQueryStr)) {
      sb.append('?');
      sb.append(normalizedQueryStr);
    }

    return sb.toString();
  }

  public static String extractHost(String urlString) {
    if (GOOGLE_URL_PATTERN.matcher(urlString).find()) {
      return "igoogle.com";
    }

    URL url;
    try {
      url = new URL(urlString);
    } catch (Exception e) {
      return null;
    }

    String host = url.getHost();
    if (host.startsWith("www.")) {
      host = host.substring(4);
    }

    if (!Strings.isNullOrEmpty(host) && host.length() > 255) {
      host = host.substring(0, 255);
    }

    return clean(host);
  }

  public static String removeTrackingParams(String queryStr) {
    return filterQueryParams(queryStr, NO_IGNORED_PARAMS);
  }

  /**
   * Keeps, in order, each raw "key=value" pair whose key is neither a tracking param nor in
   * ignoredParams; null or empty gives "". E.g. "utm_source=x&id=7&gclid=y" gives "id=7".
   */
  public static String filterQueryParams(String queryStr, Collection<String> ignoredParams) {
    if (Strings.isNullOrEmpty(queryStr)) {
      return "";
    }

    String[] pairs = queryStr.split(PARAM_SEPARATOR);

    List<String> normParams = new ArrayList<>(queryStr.length());

    for (String pair : pairs) {
      String[] pairVals = pair.split(KEY_VALUE_SEPARATOR);
      // A pair of only "=" splits to no parts and is kept; otherwise the key is whatever precedes
      // the first '='.
      if (pairVals.length <= 0 || !TRACKING_PARAMS.contains(pairVals[0]) && !ignoredParams.contains(pairVals[0])) {
        normParams.add(pair);
      }
    }

    return Joiner.on(PARAM_SEPARATOR).join(normParams);
  }

  /**
   * Blank or "/" gives "/"; a trailing index page becomes "/" and then one trailing slash is
   * removed, so "/blog/index.php" and "/blog/" both give "/blog", and "/Default.aspx" gives "/".
   */
  public static String normalizePath(String path) {
    if (!isNotBlank(path) || path.equals("/")) {
      return "/";
    }

    String normalizedPath = INDEX_PAGE_PATTERN.matcher(path).replaceAll("/");

    if (normalizedPath.endsWith("/") && !normalizedPath.equals("/")) {
      normalizedPath = normalizedPath.substring(0, normalizedPath.length() -1 );
    }

    return normalizedPath;
  }

  private static boolean isNotBlank(String str) {
    return str != null && str.trim().length() > 0;
  }

  private static String clean(String s) {
    s = s.replaceAll("[\\t\\r\\n]", "");
    return s.trim();
  }

  public static String trim(String domain) {
    if (domain.startsWith("www.")) {
      String[] split = domain.split("\\.", 2);
      if (split.length > 1) {
        return split[1];
      }
    }
    return domain;
  }

  /**
   * The whole URL is decoded before the text after its last '?' is taken, and parseQueryParams
   * decodes each key and value again; an undecodable URL or one without '?' gives an immutable
   * empty map.
   */
  public static Map<String, String> getQueryParams(String url) {
    String urlDecoded = decode(url);
    if (Strings.isNullOrEmpty(urlDecoded) || !hasQuery(urlDecoded)) {
      return Collections.emptyMap();
    }
    return UrlUtils2.parseQueryParams(getQueryString(urlDecoded));
  }

  private static boolean hasQuery(String url) {
    return url.lastIndexOf("?") != -1;
  }

  private static String getQueryString(String url) {
    return url.substring(url.lastIndexOf("?") + 1);
  }

  /**
   * Splits on '&' and then at the first '=', so "x=a=b" maps x to "a=b"; a key without '=' maps to
   * null, a repeated key keeps its last value, and an undecodable key is skipped. E.g. "a=1&b&a=2"
   * gives a=2, b=null.
   */
  public static Map<String, String> parseQueryParams(String query) {
    Map<String, String> params = new HashMap<>();
    if(Strings.isNullOrEmpty(query)) {
      return params;
    }
    Scanner scanner = new Scanner(query);
    scanner.useDelimiter("&");
    while (scanner.hasNext()) {
      String entry = scanner.next();
      String[] kv = entry.split("=", 2);
      if (kv.length == 0) {
        continue;
      }
      String key = decode(kv[0]);
      String value = null;
      if (kv.length == 2) {
        value = decode(kv[1]);
      }
      if (key != null) {
        params.put(key, value);
      }
    }
    return params;
  }

  /**
   * Same splitting and decoding as parseQueryParams, but every value is kept in query order:
   * "a=1&b&a=2" gives a=[1, 2], b=[null].
   */
  public static Map<String, List<String>> parseMultiValueQueryParams(String query) {
    Map<String, List<String>> params = new HashMap<>();
    if(Strings.isNullOrEmpty(query)) {
      return params;
    }
    Scanner scanner = new Scanner(query);
    scanner.useDelimiter("&");
    while (scanner.hasNext()) {
      String entry = scanner.next();
      String[] kv = entry.split("=", 2);
      if (kv.length == 0) {
        continue;
      }
      String key = decode(kv[0]);
      String value = null;
      if (kv.length == 2) {
        value = decode(kv[1]);
      }
      if (key != null) {
        List<String> values = params.get(key);

        if (values != null) {
          values.add(value);
        } else {
          values = new ArrayList<String>(3);
          values.add(value);
          params.put(key, values);
        }
      }
    }
    return params;
  }

  /**
   * Form-decodes as UTF-8, so '+' becomes a space. A malformed escape at the end is cut off and
   * decoding retried: "abc%" and "abc%2" both give "abc". A malformed escape elsewhere, such as
   * "a%zzb", gives null, as does a lone "%".
   */
  protected static String decode(String content) {
    try {
      return URLDecoder.decode(content, UTF_8);
    } catch (IllegalArgumentException e) {
      // IllegalArgumentException "Incomplete trailing escape (%) pattern"
      if (content.endsWith("%") && content.length() > 1) {
        return decode(content.substring(0, content.length() - 1));
      } else if (content.length() > 2 && content.charAt(content.length() - 2) == '%') {
        return decode(content.substring(0, content.length() - 2));
      }
      return null;
    } catch (UnsupportedEncodingException e) {
      try {
        return URLDecoder.decode(content, ISO_8859_1);
      } catch (UnsupportedEncodingException e1) {
        throw new RuntimeException("failed to decode content", e1);
      }
    }
  }

  /**
   * Returns a String array of the host/domain and the query string from the
   * specified <code>url</code>
   * 
   * @param url
   * @return The hostname and the query string value represented by the
   *         specified <code>url</code>
   */
  public static String[] getHostAndQuery(String url) {
    if (Strings.isNullOrEmpty(url)) {
      return null;
    }
     try {
      URL u = new URL(url);
      String domain = u.getHost();
      String query = u.getQuery();
      if (domain != null) {
        domain = domain.toLowerCase().replaceFirst("^www\\.", "");
      }
      return new String[]{
        domain,
        query
      };
    } catch (MalformedURLException e) {
      return null;
    }
  }

  /**
   * Reverses characters, not labels: "example.com" gives "moc.elpmaxe".
   */
  public static String reverse(String domain) {
    return new StringBuilder(domain)
        .reverse()
        .toString();
  }

  private static final Pattern URI_WITH_SCHEME_PATTERN = Pattern.compile("^\\w+://.*");

  public static URI parseUri(String uri) throws URISyntaxException {
    Preconditions.checkNotNull(uri, "uri parameter cannot be empty");
    if (!URI_WITH_SCHEME_PATTERN.matcher(uri).matches()) {
      uri = "http://" + uri;
    }
    URI tree = new URI(uri);
    if (tree.getHost() == null) {
      throw new URISyntaxException(uri, "Supplied URI does not have a host!");
    }
    return tree;
  }

  /**
   * Same as parseUri, but a syntax failure becomes an IllegalArgumentException.
   */
  public static URI toURI(String str) {
    try {
      return UrlUtils2.parseUri(str);
    } catch (URISyntaxException e) {
      throw new IllegalArgumentException(e);
    }
  }

  private static final Pattern SCHEME_PREFIX_PATTERN = Pattern.compile("^\\w+://");
  public static String stripScheme(URI uri) {
    String reversedUrl = uri.toString();
    return SCHEME_PREFIX_PATTERN.matcher(reversedUrl).replaceFirst("");
  }

  public static String reverseHost(URI uri) {
    final String host = uri.getHost();
    // A URI without a host throws IllegalArgumentException.
    Preconditions.checkArgument(!Strings.isNullOrEmpty(host), "URI doesn't have host set!");
    return reverse(host);
  }

  public static String getDomain(String url) {
    try {
      URL domainURL = new URL(url);
      return domainURL.getHost();
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Any exception, including the IllegalArgumentException from getDomain, gives null.
   */
  public static String safeGetDomain(String url) {
    try {
      return getDomain(url);
    } catch (Exception e) {
      return null;
    }
  }
  public static String reverseHostFromString(String url) {
    return reverseHost(toURI(url));
  }

  /**
   * True only when java.net.URL accepts the string, which needs a known protocol, so "example.com"
   * gives false.
   */
  public static boolean isValidUrl(String url) {
    try {
      new URL(url);
      return true;
    } catch (MalformedURLException e) {
      return false;
    }
  }

  /**
   * Checks URI syntax alone, so a relative string such as "example.com" gives true.
   */
  public static boolean isValidUri(String uri) {
    try {
      new URI(uri);
      return true;
    } catch (URISyntaxException e) {
      return false;
    }
  }
}
