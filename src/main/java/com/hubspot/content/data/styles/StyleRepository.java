/*
 * Looks up a Style by id in three tiers. Built-in styles come from classpath files under
 * default-styles; they are parsed, given CDN URLs and kept in an in-process map. Other ids go to
 * ContentRenderingCache per portal and then, if numeric, to StyleDAO, with database hits cached
 * for an hour. The CDN URLs for built-in styles are fetched from the app domain's
 * /content/default-styles endpoint and shared through the same cache for 300 seconds.
 */
package com.hubspot.content.data.styles;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.inject.Provider;
import com.google.seventeen.common.collect.Maps;
import com.hubspot.content.Cacheable;
import com.hubspot.content.ContentRenderingCache;
import com.hubspot.content.HttpClient2;
import com.hubspot.content.HttpRequest2;
import com.hubspot.content.Json;
import com.hubspot.content.Value;
import com.hubspot.content.model.Style;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class StyleRepository {
  public static final String STYLES_CACHE_NAME = "styles";
  private static final Logger LOG = LoggerFactory.getLogger(StyleRepository.class);
  private static final String CDN_URLS_CACHE_KEY = "content-style-builtin-cdn-urls";

  private Provider<StyleDAO> styleDaoProvider;
  private ContentRenderingCache memcachedClient;
  private HttpClient2 httpClient;
  private Value<String> appDomain;
  /**
   * Holds parsed built-in styles. It is a concurrent map because this singleton serves many
   * threads.
   */
  private Map<String, Style> styleCache;

  @Inject
  public StyleRepository(Provider<StyleDAO> styleDAO, ContentRenderingCache client, @Named("Style") HttpClient2 httpClient,
                         @Named("app.domain.hubspot") Value<String> appDomain) {
    this.styleDaoProvider = styleDAO;
    this.memcachedClient = client;
    this.httpClient = httpClient;
    this.appDomain = appDomain;
    this.styleCache = Maps.newConcurrentMap();
  }

  @Cacheable
  public Style getStyle(Object styleId, Integer portalId) {
    return getStyle(styleId, portalId, false);
  }

  @Cacheable
  public Style getStyle(Object styleId, Integer portalId, boolean allowDeleted) {
    // Built-in styles take precedence over portal data and ignore portalId and allowDeleted.
    Style style = loadBuiltinStyle(styleId);
    if (style == null) {
      // Separate keys keep deleted-inclusive results apart from active-only ones; for example, id
      // 12 gives "12:true" or "12:false".
      String cacheKey = cacheKey(styleId, allowDeleted);
      style = memcachedClient.getCached(portalId, STYLES_CACHE_NAME, cacheKey);
      if (style != null) {
        return style;
      }

      // Only numeric ids are looked up in the database.
      if (!Number.class.isAssignableFrom(styleId.getClass()) && !NumberUtils.isDigits((String) styleId)) {
        return null;
      }

      // Fetch by portalId because the DAO is sharded on portalId.
      if (allowDeleted) {
        style = styleDaoProvider.get().findStyle(styleId, portalId);
      } else {
        style = styleDaoProvider.get().findActiveStyle(styleId, portalId);
      }

      // Only found styles are cached, for 3600 seconds, so a miss queries the database again on
      // every call.
      if (style != null) {
        memcachedClient.setCached(portalId, STYLES_CACHE_NAME, cacheKey, TimeUnit.MINUTES.toSeconds(60), style);
      }
    }
    return style;
  }

  private String cacheKey(Object styleId, boolean allowDeleted) {
    return styleId + ":" + allowDeleted;
  }

  private Style loadBuiltinStyle(Object styleId) {
    Style style = styleCache.get(styleId);
    if (style == null) {
      // Id 7 reads default-styles/7.style. When no such resource exists, the id is not built in.
      InputStream stream = getClass().getClassLoader().getResourceAsStream(String.format("default-styles/%s.style", styleId));
      if (stream == null) return null;

      try {
        Map<String, Object> json = Json.parseMapUnchecked(IOUtils.toString(stream));
        style = new Style(json);
        applyCdnUrls(style);
        styleCache.put(styleId.toString(), style);
      } catch (Exception e) {
        LOG.error("Error retrieving built-in style for id: " + styleId, e);
      } finally {
        IOUtils.closeQuietly(stream);
      }
    }
    return style;
  }

  @SuppressWarnings("unchecked")
  private void applyCdnUrls(Style style) {
    try {
      Map<String,Map<String,String>> builtinCdnUrls = (Map<String,Map<String,String>>) memcachedClient.get(CDN_URLS_CACHE_KEY);
      if (builtinCdnUrls == null) {
        HttpRequest2 request = HttpRequest2.newBuilder().setUrl(String.format("https://%s/content/default-styles", appDomain.get())).build();
        builtinCdnUrls = this.httpClient.execute(request).getAs(new TypeReference<Map<String, Map<String, String>>>() {
        });
        // A null response skips decoration and caches nothing, so the next built-in load repeats
        // the request.
        if (builtinCdnUrls == null) return;
        memcachedClient.set(CDN_URLS_CACHE_KEY, 300, builtinCdnUrls);
      }

      // Looked up by the style's own id. A style missing from the response keeps its URLs unset.
      Map<String,String> cdnUrls = builtinCdnUrls.get(style.getId());
      if (cdnUrls != null) {
        style.setCdnMinifiedUrl(cdnUrls.get("minified_url"));
        style.setCdnUrl(cdnUrls.get("original_url"));
      }
    } catch (Exception e) {
      // Failures are only logged, so the built-in style still loads without CDN URLs.
      LOG.warn("Error retrieving builtin cdn urls for style: " + style.getId(), e);
    }
  }
}
