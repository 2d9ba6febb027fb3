/*
 * Static helpers that read one servlet request. The attribute getters check the stored object's
 * type and fall back when it is absent or of another type. The fallback is a new default object
 * for buffer mode, bundle request and geo info, a no-op tracer for timings, and null for site
 * settings and contact. The header helpers prefer what a front server passes on (public host,
 * forwarded-for, forwarded-proto) over the servlet's own values.
 */
package com.hubspot.content;

import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.BundleRequest;
import com.hubspot.content.model.SiteSettings;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads what the request carries: the values that earlier filters put into its attributes (under
 * the same keys as the template context), its headers, cookies and parameters.
 */
public final class RequestUtils {
  /**
   * The one key shared by getTraceLog and setTraceLog.
   */
  private static final String TIMINGS_ATTRIBUTE = "requestTimings";
  private static final String TRACE_LOG_ATTRIBUTE = "trace_log";

  private RequestUtils() {
  }

  public static BufferMode getBufferMode(HttpServletRequest request) {
    Object bufferMode = request.getAttribute("buffer_mode");
    // The default is not stored back on the request, so each call made without the attribute gets
    // a fresh BufferMode.
    return bufferMode instanceof BufferMode ? (BufferMode) bufferMode : new BufferMode();
  }

  public static BundleRequest getBundleRequest(HttpServletRequest request) {
    Object bundleRequest = request.getAttribute("bundle_request");
    return bundleRequest instanceof BundleRequest ? (BundleRequest) bundleRequest : new BundleRequest();
  }

  public static int getPortalId(HttpServletRequest request) {
    Object portalId = request.getAttribute("portal_id");
    // Any Number is accepted and narrowed with intValue; a Long 42 gives 42.
    if (portalId instanceof Number) {
      return ((Number) portalId).intValue();
    }
    String parameter = request.getParameter("portalId");
    // isNumeric accepts digits only, so null, "", "-5" and "4.2" all give 0. A digit string beyond
    // int range, such as "99999999999", makes parseInt throw NumberFormatException.
    return StringUtils.isNumeric(parameter) ? Integer.parseInt(parameter) : 0;
  }

  public static SiteSettings getSiteSettings(HttpServletRequest request) {
    Object siteSettings = request.getAttribute("site_settings");
    // Unlike the getters above, this one and getContactContext return null when the attribute is
    // missing.
    return siteSettings instanceof SiteSettings ? (SiteSettings) siteSettings : null;
  }

  public static ContactContext getContactContext(HttpServletRequest request) {
    Object contact = request.getAttribute("request_contact");
    return contact instanceof ContactContext ? (ContactContext) contact : null;
  }

  public static GeoInfo getGeoInfo(HttpServletRequest request) {
    Object geoInfo = request.getAttribute("geo_info");
    return geoInfo instanceof GeoInfo ? (GeoInfo) geoInfo : new GeoInfo();
  }

  public static Tracer getTimer(HttpServletRequest request) {
    Object timer = request.getAttribute(TIMINGS_ATTRIBUTE);
    // Falling back to NoopTracer lets callers time steps without a null check.
    return timer instanceof Tracer ? (Tracer) timer : NoopTracer.INSTANCE;
  }

  public static TraceLog getTraceLog(HttpServletRequest request) {
    // This getter has no type check: it returns null when the attribute is absent and throws
    // ClassCastException when it holds another type.
    return (TraceLog) request.getAttribute(TRACE_LOG_ATTRIBUTE);
  }

  public static void setTraceLog(HttpServletRequest request, TraceLog traceLog) {
    request.setAttribute(TRACE_LOG_ATTRIBUTE, traceLog);
  }

  /**
   * The host that the visitor asked for: the public host that a front server passes on, else the
   * request's server name.
   */
  public static String getDomain(HttpServletRequest request) {
    String publicHost = request.getHeader("X-HS-Public-Host");
    // A blank header such as "  " falls back to the server name, and a non-blank one is trimmed.
    return StringUtils.isNotBlank(publicHost) ? publicHost.trim() : request.getServerName();
  }

  /**
   * The visitor's address: the first address of X-Forwarded-For, else the peer's address.
   */
  public static String getRemoteIp(HttpServletRequest request) {
    String forwardedFor = request.getHeader("X-Forwarded-For");
    if (StringUtils.isNotBlank(forwardedFor)) {
      // With "client, proxy1, proxy2" this gives "client". With no comma, substringBefore returns
      // the whole header, trimmed.
      return StringUtils.substringBefore(forwardedFor, ",").trim();
    }
    return request.getRemoteAddr();
  }

  public static String getCookieValue(HttpServletRequest request, String name) {
    // getCookies may be null when the request has no cookies. When a name repeats, the first
    // matching cookie wins.
    if (request.getCookies() != null) {
      for (Cookie cookie : request.getCookies()) {
        if (name.equals(cookie.getName())) {
          return cookie.getValue();
        }
      }
    }
    return null;
  }

  public static boolean isAuthenticated(HttpServletRequest request) {
    return request.getUserPrincipal() != null;
  }

  public static boolean isInternalRequest(HttpServletRequest request) {
    // Any request that carries a user principal counts as internal.
    return isAuthenticated(request);
  }

  public static boolean isTrustedRequest(HttpServletRequest request) {
    return Truthiness.truthy(request.getAttribute("is_trusted_request"));
  }

  public static boolean isDebugRequest(HttpServletRequest request) {
    return Truthiness.TRUE_STR.test(request.getParameter("hsDebug"));
  }

  public static boolean isSecureRequest(HttpServletRequest request) {
    // Either the servlet connection is secure or the forwarded protocol is "https" in any case, so
    // "HTTPS" counts too.
    return request.isSecure() || "https".equalsIgnoreCase(request.getHeader("X-Forwarded-Proto"));
  }

  /**
   * False when the visitor's browser asks not to be tracked (Do Not Track).
   */
  public static boolean isTrackingAllowed(HttpServletRequest request) {
    // Only a header of exactly "1" after trimming disallows tracking. An absent header (trim gives
    // null), "0" or any other value allows it.
    return !"1".equals(StringUtils.trim(request.getHeader("DNT")));
  }
}
