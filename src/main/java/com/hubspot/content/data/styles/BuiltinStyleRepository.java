/*
 * Resolves CSS URLs for built-in styles. A Guava LoadingCache holds one map of style id to URL
 * under a single key, and StyleUrlCacheMapSupplier fills it from the app domain's
 * /content/default-styles endpoint. Entries refresh five minutes after being written. The first
 * load runs on the calling thread, and later reloads run on the executor while the previous map is
 * still served. getStyleUrl builds a render-style URL from the app domain whenever the map gives
 * no usable URL.
 */
package com.hubspot.content.data.styles;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.seventeen.common.base.Supplier;
import com.google.seventeen.common.cache.CacheBuilder;
import com.google.seventeen.common.cache.CacheLoader;
import com.google.seventeen.common.cache.LoadingCache;
import com.hubspot.content.HttpClient2;
import com.hubspot.content.HttpRequest2;
import com.hubspot.content.ThreadPoolFactory;
import com.hubspot.content.Value;
import com.hubspot.content.java.utils.Truthiness;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class BuiltinStyleRepository {
  private static final Logger LOG = LoggerFactory.getLogger(BuiltinStyleRepository.class);
  /**
   * Keyed only by "", so the whole id-to-URL map is one cache value.
   */
  private final LoadingCache<String, Map<String, String>> urlCache;
  private final Value<String> appDomain;

  @Inject
  public BuiltinStyleRepository(@Named("Style") HttpClient2 httpClient,
                          @Named("app.domain.hubspot") Value<String> appDomain) {
    // Daemon threads run the background reloads, so they do not keep the JVM from exiting.
    this(
        httpClient,
        appDomain,
        ThreadPoolFactory.newBuilder("builtin-style-update-").setDaemon(true).build()
    );
  }

  public BuiltinStyleRepository(HttpClient2 httpClient,
                                Value<String> appDomain,
                                ExecutorService executorService) {
    this.appDomain = appDomain;
    this.urlCache = CacheBuilder.newBuilder()
        .refreshAfterWrite(5, TimeUnit.MINUTES)
        .build(CacheLoader.asyncReloading(CacheLoader.from(new StyleUrlCacheMapSupplier(httpClient, appDomain)), executorService));
  }

  public String getStyleUrl(String styleId) {
    try {
      // A failed load surfaces as ExecutionException. A style absent from the map yields null and
      // falls through to the built URL.
      String cachedUrl = urlCache.get("").get(styleId);
      if (Truthiness.truthy(cachedUrl)) {
        return cachedUrl;
      }
    } catch (ExecutionException e) {
      LOG.error("Error retrieving builtin style url from cache", e);
    }
    return "https://" + appDomain.get() + "/content/_hcms/render-style/" + styleId + ".css";
  }

  static class StyleUrlCacheMapSupplier implements Supplier<Map<String, String>> {
    private final HttpClient2 httpClient;
    private final Value<String> appDomain;

    StyleUrlCacheMapSupplier(HttpClient2 httpClient, Value<String> appDomain) {
      this.httpClient = httpClient;
      this.appDomain = appDomain;
    }

    @Override
    public Map<String, String> get() {
      try {
        Map<String, String> cachedUrls = new HashMap<>();
        HttpRequest2 request = HttpRequest2.newBuilder().setUrl(String.format("https://%s/content/default-styles", appDomain.get())).build();
        Map<String, Map<String, String>> responseMap = httpClient.execute(request)
            .getAs(new TypeReference<Map<String, Map<String, String>>>() {
            });

        if (responseMap != null) {
          for (Map.Entry<String, Map<String, String>> entry : responseMap.entrySet()) {
            // Prefers minified_url and falls back to original_url through Truthiness.truthyOr. A
            // null per-style value throws here, and the catch then discards every entry.
            cachedUrls.put(entry.getKey(), Truthiness.truthyOr(entry.getValue().get("minified_url"), entry.getValue().get("original_url")));
          }
        }

        return cachedUrls;
      } catch (Exception e) {
        LOG.error("Error retrieving builtin style urls", e);
        // The empty map is still cached, so lookups use the fallback URL until the next refresh.
        return Collections.emptyMap();
      }
    }
  }
}
