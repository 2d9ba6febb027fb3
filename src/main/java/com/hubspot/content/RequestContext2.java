/*
 * Copies what rendering needs from an HttpServletRequest into final fields at construction. These
 * cover the request URL rebuilt with the resolved domain as host, the path, attributes, headers
 * keyed in lower case, and cookies except the two auth cookies. They also hold the first value of
 * each parameter, the referrer, the user agent, contact and geo data, and bot, debug,
 * authenticated and secure flags. The referrer search term and the bot flag are derived once in
 * the constructor from the lookup tables passed in, so those helpers must run after referrer and
 * userAgent are set. The static helpers find a Tracer in the "requestTimings" attribute or fall
 * back to a no-op one.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.collect.Multimap;
import com.hubspot.content.model.utils.URIHelpers;
import com.hubspot.jinjava.interpret.Context;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class RequestContext2 implements PageUrl {

  /**
   * Matches an optional http or https scheme followed by the CDN host prefix; replaceCdnHost swaps
   * only the first match.
   */
  private static final Pattern CDN_URL_PATTERN = Pattern.compile("(https?:)?//cdn[1,2]\\.hubspot(?:qa)?\\.(?:net|com)");

  private final String url;
  private final String path;
  private final Map<String, String> cookies;
  private final String fullPath;
  private final String query;
  private final Map<String, String> parameters;
  private final String domain;
  private final String scheme;
  private final String referrer;
  private final String remoteIp;
  private final GeoInfo geoInfo;
  private final String referrerSearchEngine;
  private final String referrerSearchTerm;
  private final String userAgent;
  private final Optional<ContactContext> geoContacts;
  private final boolean isBot;
  private final boolean isDebugRequest;
  private final boolean isAuthenticated;
  private final boolean isSecureRequest;
  private final Map<String, Object> attributes;
  private final Map<String, String> headers;
  private final String method;

  public RequestContext2(
    HttpServletRequest request,
    Set<String> botAgentSubstrings,
    Set<String> approvedBotAgents,
    Multimap<String, String> searchEngineKeywords
  ) {
    this.domain = RequestUtils.getDomain(request);
    // The host is replaced with the resolved domain, which may differ from the host the servlet
    // saw.
    this.url =
      UrlBuilder2
        .fromUriString(request.getRequestURL().toString())
        .host(this.domain)
        .build()
        .toASCIIString();
    // An empty request URI becomes "/".
    this.path = StringUtils.isEmpty(request.getRequestURI()) ? "/" : request.getRequestURI();
    this.attributes = new HashMap<>();
    for (String name : Collections.list(request.getAttributeNames())) {
      this.attributes.put(name, request.getAttribute(name));
    }

    this.headers = new HashMap<>();
    for (String name : Collections.list(request.getHeaderNames())) {
      // header names are stored lower case so lookups are case insensitive
      this.headers.put(name.toLowerCase(), request.getHeader(name));
    }

    // the auth cookies are left out of the cookie map
    this.cookies = new HashMap<>();
    if (request.getCookies() != null) {
      for (Cookie cookie : request.getCookies()) {
        if (
          !"hubspotauth".equals(cookie.getName()) &&
          !"hubspotauthcms".equals(cookie.getName())
        ) {
          this.cookies.put(cookie.getName(), cookie.getValue());
        }
      }
    }

    this.fullPath =
      request.getRequestURI() + (request.getQueryString() == null ? "" : ("?" + request.getQueryString()));
    this.query = request.getQueryString();
    this.parameters = new HashMap<>();
    // Only the first value of each parameter is kept; names with no values are dropped.
    for (Map.Entry<String, String[]> param : request.getParameterMap().entrySet()) {
      if (param.getValue() != null && param.getValue().length > 0) {
        parameters.put(param.getKey(), param.getValue()[0]);
      }
    }
    this.method = request.getMethod();
    this.scheme = request.getScheme();
    // A missing Referer becomes "", and spaces become '+' so raw spaces do not break the URI parse
    // in extractReferrerSearch.
    this.referrer =
      Objects.firstNonNull(request.getHeader("Referer"), "")
        .replace(' ', '+');
    this.remoteIp = RequestUtils.getRemoteIp(request);
    this.userAgent =
      Objects.firstNonNull(request.getHeader("User-Agent"), "");
    this.geoContacts = Optional.ofNullable(RequestUtils.getContactContext(request));
    // Must follow the userAgent assignment, which isBotUserAgent reads.
    this.isBot = isBotUserAgent(botAgentSubstrings, approvedBotAgents);
    this.isDebugRequest = RequestUtils.isDebugRequest(request);
    this.isAuthenticated = RequestUtils.isAuthenticated(request);
    this.isSecureRequest = RequestUtils.isSecureRequest(request);
    this.geoInfo = RequestUtils.getGeoInfo(request);

    // Must follow the referrer assignment. The left of the pair is the search term and the right
    // is the engine.
    final Optional<Pair<String, String>> referrerSearch = extractReferrerSearch(
      searchEngineKeywords
    );
    if (referrerSearch.isPresent()) {
      this.referrerSearchTerm = referrerSearch.get().getLeft();
      this.referrerSearchEngine = referrerSearch.get().getRight();
    } else {
      this.referrerSearchEngine = "";
      this.referrerSearchTerm = "";
    }
  }

  private Optional<Pair<String, String>> extractReferrerSearch(
    Multimap<String, String> searchEngineKeywords
  ) {
    if (StringUtils.isBlank(referrer)) {
      return Optional.empty();
    }

    final URI referrrerUri;
    try {
      referrrerUri = URIHelpers.toSafeUri(referrer);
    } catch (URISyntaxException e) {
      return Optional.empty();
    }

    if (StringUtils.isBlank(referrrerUri.getHost())) {
      return Optional.empty();
    }

    for (String engine : searchEngineKeywords.keySet()) {
      if (
        referrrerUri.getHost().startsWith(engine + ".") ||
        referrrerUri.getHost().contains("." + engine + ".")
      ) {
        final List<NameValuePair> params = URLEncodedUtils.parse(
          referrrerUri,
          StandardCharsets.UTF_8.name()
        );
        for (String keyword : searchEngineKeywords.get(engine)) {
          for (NameValuePair pair : params) {
            if (pair.getName().equals(keyword)) {
              return Optional.of(Pair.of(pair.getValue(), engine));
            }
          }
        }
      }
    }

    return Optional.empty();
  }

  /**
   * A user agent containing any listed substring, compared in lower case, is a bot unless the
   * exact original string is in the approved set. Blank agents are never bots.
   */
  private boolean isBotUserAgent(
    Set<String> botAgentSubstrings,
    Set<String> approvedBotAgents
  ) {
    if (StringUtils.isBlank(userAgent)) {
      return false;
    }

    final String lowerUserAgent = StringUtils.lowerCase(userAgent);

    for (String agent : botAgentSubstrings) {
      if (lowerUserAgent.contains(agent.toLowerCase())) {
        return !approvedBotAgents.contains(userAgent);
      }
    }

    return false;
  }

  public boolean isBot() {
    return isBot;
  }

  /**
   * Tracking is refused only when the DNT header, trimmed, is exactly "1"; a missing header allows
   * it.
   */
  public boolean isTrackingAllowed() {
    return !"1".equals(StringUtils.trim(getHeader("DNT")));
  }

  public boolean isTrackingExcluded() {
    return isBot;
  }

  /**
   * Any user agent containing "mobi" in any case counts as mobile.
   */
  public boolean isMobile() {
    return StringUtils.containsIgnoreCase(userAgent, "mobi");
  }

  public boolean isDebug() {
    return isDebugRequest;
  }

  public boolean isAuthenticated() {
    return isAuthenticated;
  }

  public boolean isSecureRequest() {
    return isSecureRequest;
  }

  public String getParameter(String name) {
    return parameters.get(name);
  }

  public Object getAttribute(String name) {
    return attributes.get(name);
  }

  public Optional<ContactContext> getGeoContacts() {
    return geoContacts;
  }

  public String getGeoCity() {
    return geoInfo.getCity();
  }

  public String getGeoOrganization() {
    return geoInfo.getOrganization();
  }

  public String getGeoRegion() {
    return geoInfo.getRegion();
  }

  public String getGeoCountry() {
    return geoInfo.getCountry();
  }

  public Integer getGeoPostalCode() {
    return geoInfo.getDma();
  }

  public String getUrl() {
    return url;
  }

  public String getPath() {
    return path;
  }

  public String getCookie(String cookie) {
    return cookies.get(cookie);
  }

  public Map<String, String> getCookies() {
    return cookies;
  }

  public String getFullPath() {
    return fullPath;
  }

  public String getQuery() {
    return query;
  }

  /**
   * Both getters return the same live map.
   */
  public Map<String, String> getParameterMap() {
    return parameters;
  }

  public Map<String, String> getParameters() {
    return parameters;
  }

  public String getDomain() {
    return domain;
  }

  public String getScheme() {
    return scheme;
  }

  public String getReferrer() {
    return referrer;
  }

  public String getRemoteIp() {
    return remoteIp;
  }

  public GeoInfo getGeoInfo() {
    return geoInfo;
  }

  public String getReferrerSearchEngine() {
    return referrerSearchEngine;
  }

  public String getReferrerSearchTerm() {
    return referrerSearchTerm;
  }

  public String rewriteCdnUrl(String url) {
    return replaceCdnHost(url);
  }

  /**
   * The replacement host depends on whether "hubspotqa" appears anywhere in the URL. The
   * replacement is protocol-relative, so a matched http or https scheme is dropped.
   */
  public String replaceCdnHost(String url) {
    final String hubspotCdnHost = url.contains(
        "hubspotqa"
      )
      ? "//cdn2.hubspotqa.com"
      : "//cdn2.hubspot.net";

    return CDN_URL_PATTERN.matcher(url).replaceFirst(hubspotCdnHost);
  }

  /**
   * The name is lowercased to match the keys stored in the constructor, which makes lookups case
   * insensitive.
   */
  public String getHeader(String name) {
    return headers.get(StringUtils.lowerCase(name));
  }

  public String getMethod() {
    return method;
  }

  /**
   * Returns the no-op tracer when the interpreter has no context or no "request" entry; the entry
   * is cast, so it must be a RequestContext2.
   */
  public static Tracer getRequestTimings(JinjavaInterpreter interpreter) {
    Context context = interpreter.getContext();
    if (context != null) {
      RequestContext2 requestContext = (RequestContext2) context.get("request");
      if (requestContext != null) {
        return getRequestTimingsOf(requestContext);
      }
    }

    return NoopTracer.INSTANCE;
  }

  public static Tracer getRequestTimingsOf(RequestContext2 requestContext) {
    Tracer timings = (Tracer) requestContext.getAttribute(
      "requestTimings"
    );
    if (timings != null) {
      return timings;
    }

    return NoopTracer.INSTANCE;
  }
}
